/*
 * Click handler for the buy confirmation dialog's confirm button. It passes the stored service
 * entry to the activity's buyService, which sends the purchase request.
 */
package com.renlenex.onebyone.ui.manager;

import android.view.View;

import com.renlenex.onebyone.data.model.RescueServiceInfo;

class BuyConfirmListener implements View.OnClickListener {
	final RescueServiceAdapter adapter;

	private final RescueServiceInfo info;

	BuyConfirmListener(RescueServiceAdapter adapter, RescueServiceInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.buyService(this.info);
	}
}
