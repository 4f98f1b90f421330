/*
 * Confirm action of the clear-history dialog: deletes all history, then refreshes the adapter and
 * empty view from fresh reads.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

class ConfirmClearListener implements View.OnClickListener {
	final ClearHistoryClickListener parent;

	ConfirmClearListener(ClearHistoryClickListener clearHistoryClickListener) {
		this.parent = clearHistoryClickListener;
	}

	public void onClick(View v) {
		this.parent.activity.database.deleteAllHistory();
		// Deletion runs first, so both reads return the emptied history.
		this.parent.activity.adapter.setItems(parent.activity.database.getCallHistory());
		this.parent.activity.updateEmptyView(parent.activity.database.getCallHistory());
	}
}
