/*
 * Dispatches in-call button clicks by view id: hangup ends the call, the hands-free button updates
 * the speaker state, and any other id is ignored.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

import com.renlenex.onebyone.travel.R;

class VoipInCallClickListener implements View.OnClickListener {
	final VoipInCallActivity activity;

	VoipInCallClickListener(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voip_incall_hangup:
			activity.endCall();
			break;
		case R.id.voip_incall_hf:
			activity.updateSpeakerState();
			break;
		}
	}
}
