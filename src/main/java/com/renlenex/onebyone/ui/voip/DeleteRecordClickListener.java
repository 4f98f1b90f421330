/*
 * Deletes every history row for the record's phone number, then reloads the list and empty view
 * from the database.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

import com.renlenex.onebyone.data.db.call.CallRecordDatabase;
import com.renlenex.onebyone.data.model.CallRecord;

class DeleteRecordClickListener implements View.OnClickListener {
	final RecentCallsAdapter adapter;
	private final CallRecord record;

	DeleteRecordClickListener(RecentCallsAdapter recentCallsAdapter, CallRecord callRecord) {
		this.adapter = recentCallsAdapter;
		this.record = callRecord;
	}

	public void onClick(View v) {
		// Uses a new CallRecordDatabase instance rather than the activity's database field.
		CallRecordDatabase database = new CallRecordDatabase();
		database.deletePhoneHistory(this.record.callPhone);
		this.adapter.setItems(database.getCallHistory());
		// The adapter's context must be a VoipRecentCallsActivity, or this cast throws
		// ClassCastException.
		VoipRecentCallsActivity activity = (VoipRecentCallsActivity) this.adapter.context;
		activity.updateEmptyView(database.getCallHistory());
	}
}
