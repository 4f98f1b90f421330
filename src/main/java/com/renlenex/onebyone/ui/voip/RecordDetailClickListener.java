/*
 * Opens VoipRecentDetailActivity for a history record, passing its name and phone number under
 * KEY_NAME and KEY_PHONE.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Intent;
import android.view.View;

import com.renlenex.onebyone.data.model.CallRecord;

class RecordDetailClickListener implements View.OnClickListener {
	final RecentCallsAdapter adapter;
	private final CallRecord record;

	RecordDetailClickListener(RecentCallsAdapter recentCallsAdapter, CallRecord record) {
		this.adapter = recentCallsAdapter;
		this.record = record;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("KEY_NAME", this.record.callName);
		// Unlike the redial listeners, the number is passed as stored, without a plus prefix.
		intent.putExtra("KEY_PHONE", this.record.callPhone);
		intent.setClass(this.adapter.context, VoipRecentDetailActivity.class);
		this.adapter.context.startActivity(intent);
	}
}
