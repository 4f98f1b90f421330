/*
 * Timer task that sends UI message 0 to the in-call activity on each run.
 */
package com.renlenex.onebyone.ui.voip;

import java.util.TimerTask;

class CallTimerTask extends TimerTask {
	final VoipInCallActivity activity;

	CallTimerTask(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.sendUiMessage(0);
	}
}
