/*
 * Ends a call from the UI: sets the holding-time label, stamps endTime, sends UI message 1, saves
 * the call record, then finishes the activity.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

import com.renlenex.onebyone.travel.R;

class EndCallClickListener implements View.OnClickListener {
	final VoipInCallActivity activity;

	EndCallClickListener(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.holdingTimeView
				.setText(this.activity.callState < 2 ? this.activity.getResources().getString(2131165481) : this.activity.getResources().getString(R.string.voip_call_end));
		this.activity.endTime = System.currentTimeMillis();
		this.activity.sendUiMessage(1);
		this.activity.saveCallRecord();
		this.activity.finish();
	}
}
