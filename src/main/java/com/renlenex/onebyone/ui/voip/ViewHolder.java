/*
 * Holds the icon, name, time and delete views of one recent calls row while RecentCallsAdapter
 * binds a record to them.
 */
package com.renlenex.onebyone.ui.voip;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView rightIcon;
	TextView nameView;
	TextView timeView;
	Button deleteButton;
	final RecentCallsAdapter adapter;

	ViewHolder(RecentCallsAdapter adapter) {
		this.adapter = adapter;
	}
}
