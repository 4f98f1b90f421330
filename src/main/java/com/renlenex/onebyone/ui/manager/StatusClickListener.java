package com.renlenex.onebyone.ui.manager;

import android.view.View;

import com.renlenex.onebyone.data.model.RescueServiceInfo;

/**
 * Holds the item from the row's latest bind. Each bind installs a new listener.
 */
class StatusClickListener implements View.OnClickListener{
	final RescueServiceAdapter adapter;

	private final RescueServiceInfo info;

	StatusClickListener(RescueServiceAdapter adapter, RescueServiceInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.onStatusClick(this.info);
	}
}
