package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's call parameters; the stand-in engine carries no media,
 * so the video flag changes nothing.
 */
public class LinphoneCallParams {

	public void setVideoEnabled(boolean enabled) {
	}
}
