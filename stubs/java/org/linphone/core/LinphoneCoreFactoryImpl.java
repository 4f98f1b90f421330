package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's factory: makes the stand-in engine and the account
 * objects it registers. The argument order is the one com.valnoto.haikesdk.sdkCore uses.
 */
public class LinphoneCoreFactoryImpl {

	public LinphoneCore createLinphoneCore(LinphoneCoreListener listener) throws LinphoneCoreException {
		if (listener == null) {
			throw new LinphoneCoreException("no listener");
		}
		return new LinphoneCore(listener);
	}

	public LinphoneAuthInfo createAuthInfo(String userName, String password, String realm) {
		return new LinphoneAuthInfo(userName, password);
	}

	public LinphoneProxyConfig createProxyConfig(String password, String userName) throws LinphoneCoreException {
		if (userName == null || userName.length() == 0) {
			throw new LinphoneCoreException("no user name for the account");
		}
		return new LinphoneProxyConfig(userName);
	}
}
