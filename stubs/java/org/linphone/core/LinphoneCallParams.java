package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's call parameters; the stand-in engine carries no media,
 * so the video flag is only kept.
 */
public class LinphoneCallParams {

	boolean videoEnabled;

	public void setVideoEnabled(boolean enabled) {
		videoEnabled = enabled;
	}
}
