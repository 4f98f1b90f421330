package com.renlenex.onebyone.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one member row, stored as the row's tag.
 */
class MenuItemHolder {

	final MemberListAdapter adapter;

	MenuItemHolder(MemberListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView labelOne;
	TextView labelTwo;
	TextView titleText;
	TextView subText;
	TextView countText;
	LinearLayout rowOne;
	LinearLayout rowTwo;
}
