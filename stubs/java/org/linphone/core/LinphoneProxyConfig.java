package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's account (proxy) configuration, which the stand-in engine
 * registers under its user name.
 */
public class LinphoneProxyConfig {

	final String userName;

	LinphoneProxyConfig(String userName) {
		this.userName = userName;
	}
}
