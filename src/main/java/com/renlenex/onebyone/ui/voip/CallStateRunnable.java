/*
 * Delivers one captured call state, reading the callback field at run time; a null callback drops
 * it.
 */
package com.renlenex.onebyone.ui.voip;

import org.linphone.core.LinphoneCall;

class CallStateRunnable implements Runnable {
	private final LinphoneCall.State state;
	final CallStateListener listener;

	CallStateRunnable(CallStateListener listener,
			LinphoneCall.State state) {
		this.listener = listener;
		this.state = state;
	}

	public void run() {
		if (this.listener.listener != null)
			this.listener.listener.onCallStateChanged(this.state);
	}
}
