/*
 * Handler that turns message codes posted to it into calls on the in-call screen: 0 ticks, 1
 * disables keys, 2 finishes, 3 and 5 show error strings, and 4 reports an unsupported number.
 */
package com.renlenex.onebyone.ui.voip;

import android.os.Handler;
import android.os.Message;

import com.renlenex.onebyone.travel.R;

class CallHandler extends Handler {
	
	final VoipInCallActivity activity;

	CallHandler(VoipInCallActivity voipInCallActivity) {
		super();
		activity = voipInCallActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes outside 0 to 5 match no case and are ignored.
		switch (msg.what) {
		case 0:
			activity.onTick();
			break;
		case 1:
			activity.disableKeys();
			break;
		case 2:
			activity.finish();
			break;
		case 3:
			activity.showError(activity.getResources().getString(R.string.error_call_no_remain));
			break;
		case 4:
			activity.showUnsupportedNumber();
			break;
		case 5:
			activity.showError(activity.getResources().getString(R.string.travel_not_begin_toast));
			break;
		}
	}
	
}
