package com.renlenex.onebyone.ui.manager;

import android.widget.TextView;

import com.renlenex.onebyone.data.model.RescueServiceInfo;

/**
 * Row views plus the bound item. findItemView compares the item with equals to locate a row.
 */
class ViewHolder {
	final RescueServiceAdapter adapter;
	
	TextView userName;
	TextView contactNumber;
	TextView cardNumber;
	TextView statusButton;

	RescueServiceInfo info;
	
	ViewHolder(RescueServiceAdapter adapter) {
		this.adapter = adapter;
	}
}
