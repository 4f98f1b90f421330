/*
 * Redials a call history record: a click builds an explicit intent for VoipInCallActivity with the
 * record's name and number, and starts it from the adapter's context.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Intent;
import android.view.View;

import com.renlenex.onebyone.data.model.CallRecord;

class CallBackClickListener implements View.OnClickListener {
	final RecentCallsAdapter adapter;
	private final CallRecord record;

	CallBackClickListener(RecentCallsAdapter recentCallsAdapter, CallRecord record) {
		this.adapter = recentCallsAdapter;
		this.record = record;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("CALL_NAME", this.record.callName);
		// A plus is prepended to the stored number, so callPhone 12345 is sent as +12345.
		intent.putExtra("PHONE_NUMBER", "+" + this.record.callPhone);
		intent.putExtra("RESCUE_ACTIVITY", false);
		intent.setClass(this.adapter.context, VoipInCallActivity.class);
		this.adapter.context.startActivity(intent);
	}
}
