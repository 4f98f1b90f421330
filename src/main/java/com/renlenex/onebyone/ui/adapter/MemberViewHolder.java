package com.renlenex.onebyone.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one member row, stored as the row's tag.
 */
class MemberViewHolder {

	final MemberListAdapter adapter;

	MemberViewHolder(MemberListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView uploadTimeView;
	TextView distanceLabel;
	TextView nameView;
	TextView phoneView;
	TextView distanceView;
	LinearLayout locationRow;
	LinearLayout phoneRow;
}
