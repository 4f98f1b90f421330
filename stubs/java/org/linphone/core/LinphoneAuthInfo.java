package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's credentials of one account.
 */
public class LinphoneAuthInfo {

	final String userName;
	final String password;
	final String realm;

	LinphoneAuthInfo(String userName, String password, String realm) {
		this.userName = userName;
		this.password = password;
		this.realm = realm;
	}
}
