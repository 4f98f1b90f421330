package com.renlenex.onebyone.ui.voip;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.valnoto.haikesdk.sdkListener;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCore;

/**
 * Forwards SDK call-state changes to a CallStateCallback, which may be set later or swapped.
 */
public class CallStateListener extends sdkListener {
	public CallStateCallback listener;

	public CallStateListener() {
	}

	public CallStateListener(CallStateCallback paramCallStateCallback) {
		this.listener = paramCallStateCallback;
	}

	public void callState(LinphoneCore paramLinphoneCore,
			LinphoneCall paramLinphoneCall, State paramState, String paramString) {
		AppLog.debug("test", "callState: state = " + paramState.toString()
				+ ", message = " + paramString);
		// The state is posted through the application's handler, so the callback runs on that
		// handler's thread, not the caller's.
		OneByOneTravelApplication.instance.handler.post(
				new CallStateRunnable(this, paramState)
		);
	}

	public void setListener(CallStateCallback paramCallStateCallback) {
		this.listener = paramCallStateCallback;
	}
}
