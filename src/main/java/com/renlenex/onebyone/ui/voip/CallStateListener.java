/*
 * SDK listener that logs each callState event and posts it, wrapped in a CallStateRunnable, to the
 * application handler, so the callback runs on that handler's thread and not the SDK's.
 */
package com.renlenex.onebyone.ui.voip;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.valnoto.haikesdk.sdkListener;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCore;

public class CallStateListener extends sdkListener {
	/**
	 * May be null; CallStateRunnable checks it when the posted task runs, not when it is posted.
	 */
	public CallStateCallback listener;

	public CallStateListener() {
	}

	public CallStateListener(CallStateCallback listener) {
		this.listener = listener;
	}

	public void callState(LinphoneCore lc,
			LinphoneCall call, State state, String message) {
		AppLog.debug("test", "callState: state = " + state.toString()
				+ ", message = " + message);
		OneByOneTravelApplication.instance.handler.post(
				new CallStateRunnable(this, state)
		);
	}

	public void setListener(CallStateCallback listener) {
		this.listener = listener;
	}
}
