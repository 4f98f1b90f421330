/*
 * Caches a device row's checkable name view, along with its adapter.
 */
package com.renlenex.onebyone.ui.adapter;

import android.widget.CheckedTextView;

public class DevicesViewHolder {
	final DevicesAdapter adapter;
	
	public CheckedTextView nameView;
	
	public DevicesViewHolder(DevicesAdapter adapter) {
		this.adapter = adapter;
	}
}
