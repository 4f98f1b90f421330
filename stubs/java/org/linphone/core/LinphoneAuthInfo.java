package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's credentials of one account.
 */
public class LinphoneAuthInfo {

	final String userName;
	final String password;

	LinphoneAuthInfo(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}
}
