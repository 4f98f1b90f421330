/*
 * Turns call states into in-call activity updates: CallEnd ends the call, and Error shows a
 * dialog, sets callState 0 and ends it. StreamsRunning records the start time and starts a ticker;
 * OutgoingEarlyMedia sets callState 1. Other states are only logged.
 */
package com.renlenex.onebyone.ui.voip;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.travel.R;

import java.util.Timer;

import org.linphone.core.LinphoneCall.State;

class CallStateHandler implements CallStateCallback {
	final VoipInCallActivity activity;

	CallStateHandler(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public void onCallStateChanged(State state) {
		AppLog.debug("MSG", "incall state = " + state);
		if (state == State.CallEnd) {
			AppLog.info("MSG", "State = 通话结束");
			this.activity.endCall();
			return;
		}
		if (state == State.Error) {
			AppLog.info("MSG", "State = 呼叫失败");
			VoipAudioUtil.showMessageDialog(activity.getResources().getString(R.string.call_error_msg), this.activity);
			this.activity.callState = 0;
			this.activity.endCall();
			return;
		}
		if (state == State.StreamsRunning) {
			AppLog.info("MSG", "State = 开始通话");
			this.activity.startTime = System.currentTimeMillis();
			// Timer(true) is a daemon thread; CallTimerTask first runs after 1000 ms, then every
			// 1000 ms.
			this.activity.timer = new Timer(true);
			this.activity.ticker = new CallTimerTask(this.activity);
			this.activity.timer.schedule(this.activity.ticker, 1000L, 1000L);
			// Value 2 marks a streaming call; EndCallClickListener picks its label by whether
			// callState is below 2.
			this.activity.callState = 2;
			return;
		}
		if (state != State.OutgoingEarlyMedia)
			return;
		this.activity.callState = 1;
	}
}
