/*
 * Caches three text views for a row of RecentDetailAdapter, which it keeps as its owner.
 */
package com.renlenex.onebyone.ui.voip;

import android.widget.TextView;

class RowHolder {
	TextView labelView;
	TextView valueView;
	TextView extraView;

	final RecentDetailAdapter owner;

	RowHolder(RecentDetailAdapter owner) {
		this.owner = owner;
	}
}
