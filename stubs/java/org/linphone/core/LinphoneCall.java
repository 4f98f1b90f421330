package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's call: one outgoing call of the stand-in engine, which
 * moves it through its states on LinphoneCore.iterate().
 */
public class LinphoneCall {

	public enum State {
		OutgoingInit, OutgoingProgress, OutgoingEarlyMedia, Connected, StreamsRunning, CallEnd, Error, Released
	}

	final LinphoneAddress remote;
	State state;
	boolean terminating;

	LinphoneCall(LinphoneAddress remote) {
		this.remote = remote;
	}
}
