/*
 * Holds the two text views of one device binding row, so reused rows skip findViewById.
 */
package com.renlenex.onebyone.ui.adapter;

import android.widget.TextView;

class DeviceBindingViewHolder{
	
	final DeviceBindingAdapter adapter;
	
	DeviceBindingViewHolder(DeviceBindingAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView nameView;
	TextView deviceNoView;
}
