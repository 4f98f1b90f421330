/*
 * Callback interface the engine stub calls its listener through; it declares methods only and
 * holds no code.
 */
package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's listener, in the shape com.valnoto.haikesdk.sdkListener
 * implements. The stand-in engine calls it from LinphoneCore.iterate().
 */
public interface LinphoneCoreListener {

	void show(LinphoneCore lc);

	void authInfoRequested(LinphoneCore lc, String realm, String username);

	void displayStatus(LinphoneCore lc, String message);

	void displayMessage(LinphoneCore lc, String message);

	void displayWarning(LinphoneCore lc, String message);

	void globalState(LinphoneCore lc, LinphoneCore.GlobalState state, String message);

	void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State cstate, String message);

	void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message);

	void newSubscriptionRequest(LinphoneCore lc, LinphoneFriend lf, String url);

	void notifyPresenceReceived(LinphoneCore lc, LinphoneFriend lf);

	void textReceived(LinphoneCore lc, LinphoneChatRoom cr, LinphoneAddress from, String message);

	void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delayMs, Object data);
}
