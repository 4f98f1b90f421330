/*
 * Timer task whose every run asks the in-call activity to handle UI message 2.
 */
package com.renlenex.onebyone.ui.voip;

import java.util.TimerTask;

class CallStatusUpdateTask extends TimerTask {
	final VoipInCallActivity activity;

	CallStatusUpdateTask(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.sendUiMessage(2);
	}
}
