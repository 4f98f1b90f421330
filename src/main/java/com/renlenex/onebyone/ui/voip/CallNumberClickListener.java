/*
 * Starts a call from the detail screen: the click sends the stored name and the activity's phone
 * field, read at click time and prefixed with a plus, to VoipInCallActivity with RESCUE_ACTIVITY
 * false.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Intent;
import android.view.View;

class CallNumberClickListener implements View.OnClickListener {
	final VoipRecentDetailActivity activity;
	private final String callName;

	CallNumberClickListener(VoipRecentDetailActivity activity, String callName) {
		this.activity = activity;
		this.callName = callName;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("CALL_NAME", this.callName);
		intent.putExtra("PHONE_NUMBER", "+" + this.activity.phone);
		intent.putExtra("RESCUE_ACTIVITY", false);
		intent.setClass(this.activity, VoipInCallActivity.class);
		this.activity.startActivity(intent);
	}
}
