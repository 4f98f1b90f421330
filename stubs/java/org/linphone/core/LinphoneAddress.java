package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's address: the user part of a SIP address that the
 * stand-in engine dials.
 */
public class LinphoneAddress {

	final String userName;

	LinphoneAddress(String userName) {
		this.userName = userName;
	}
}
