package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the linphone SIP engine, for a SIP service that can't be had; it carries no audio.
 * Each iterate() takes one step: it reports the engine ready, registers each added account (it
 * succeeds when credentials for the account's user were added), and moves the current call from
 * OutgoingInit through OutgoingProgress, OutgoingEarlyMedia and Connected to StreamsRunning, where
 * it stays until terminateCall() or the far side (farSideHangsUp(), the launcher's hangup line)
 * ends it (CallEnd, then Released). A call fails with Error when
 * the account is not registered or the dialled number is not a 7 to 15 digit phone number. Every
 * change goes to the LinphoneCoreListener from iterate(), on the thread that calls it.
 */
public class LinphoneCore {

	public enum GlobalState {
		GlobalOn
	}

	public enum RegistrationState {
		RegistrationProgress, RegistrationOk, RegistrationFailed
	}

	/** No echo calibration is run, so no status is ever reported. */
	public enum EcCalibratorStatus {
	}

	private final LinphoneCoreListener listener;
	private final List<LinphoneAuthInfo> authInfos = new ArrayList<LinphoneAuthInfo>();
	private final List<LinphoneProxyConfig> toRegister = new ArrayList<LinphoneProxyConfig>();
	private final List<LinphoneProxyConfig> registered = new ArrayList<LinphoneProxyConfig>();
	private LinphoneProxyConfig defaultProxy;
	private LinphoneCall currentCall;
	private boolean started;
	private boolean destroyed;
	/** The engine made last, whose current call the far side can hang up. */
	private static LinphoneCore newest;

	LinphoneCore(LinphoneCoreListener listener) {
		this.listener = listener;
		newest = this;
	}

	/** The far side hangs up the current call: it ends on the next iterate(). False when no call is running. */
	public static boolean farSideHangsUp() {
		LinphoneCore core = newest;
		LinphoneCall call = core == null ? null : core.getCurrentCall();
		if (call != null) {
			core.terminateCall(call);
		}
		return call != null;
	}

	public synchronized void iterate() {
		if (destroyed) {
			return;
		}
		if (!started) {
			started = true;
			listener.globalState(this, GlobalState.GlobalOn, "Ready");
		}
		if (!toRegister.isEmpty()) {
			register(toRegister.remove(0));
		}
		if (currentCall != null) {
			stepCall(currentCall);
		}
	}

	private void register(LinphoneProxyConfig cfg) {
		listener.registrationState(this, cfg, RegistrationState.RegistrationProgress, "Registration in progress");
		for (LinphoneAuthInfo info : authInfos) {
			if (cfg.userName.equals(info.userName) && info.password != null && info.password.length() > 0) {
				registered.add(cfg);
				listener.registrationState(this, cfg, RegistrationState.RegistrationOk, "Registration successful");
				return;
			}
		}
		listener.authInfoRequested(this, "", cfg.userName);
		listener.registrationState(this, cfg, RegistrationState.RegistrationFailed, "Authentication failed");
	}

	private void stepCall(LinphoneCall call) {
		LinphoneCall.State next;
		String message;
		if (call.state == LinphoneCall.State.Error || call.state == LinphoneCall.State.CallEnd) {
			next = LinphoneCall.State.Released;
			message = "Call released";
			currentCall = null;
		} else if (call.terminating) {
			next = LinphoneCall.State.CallEnd;
			message = "Call terminated";
		} else if (call.state == null) {
			next = LinphoneCall.State.OutgoingInit;
			message = "Starting outgoing call";
		} else if (call.state == LinphoneCall.State.OutgoingInit) {
			next = LinphoneCall.State.OutgoingProgress;
			message = "Outgoing call in progress";
		} else if (call.state == LinphoneCall.State.OutgoingProgress) {
			if (!registered.contains(defaultProxy)) {
				if (toRegister.contains(defaultProxy)) {
					return;
				}
				next = LinphoneCall.State.Error;
				message = "Not registered";
			} else if (!call.remote.userName.matches("\\+?[0-9]{7,15}")) {
				next = LinphoneCall.State.Error;
				message = "Not found";
			} else {
				next = LinphoneCall.State.OutgoingEarlyMedia;
				message = "Early media";
			}
		} else if (call.state == LinphoneCall.State.OutgoingEarlyMedia) {
			next = LinphoneCall.State.Connected;
			message = "Connected";
		} else if (call.state == LinphoneCall.State.Connected) {
			next = LinphoneCall.State.StreamsRunning;
			message = "Streams running";
		} else {
			return;
		}
		call.state = next;
		listener.callState(this, call, next, message);
	}

	public synchronized void destroy() {
		destroyed = true;
		currentCall = null;
	}

	public synchronized void addAuthInfo(LinphoneAuthInfo info) {
		authInfos.add(info);
	}

	public synchronized void addProxyConfig(LinphoneProxyConfig cfg) {
		toRegister.add(cfg);
	}

	public synchronized void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
		defaultProxy = cfg;
	}

	/**
	 * A bare number or a "sip:user@host" address becomes an address of that user on the default
	 * account.
	 */
	public synchronized LinphoneAddress interpretUrl(String url) throws LinphoneCoreException {
		if (defaultProxy == null) {
			throw new LinphoneCoreException("no default account to call through");
		}
		String user = url == null ? "" : url.trim();
		if (user.startsWith("sip:")) {
			user = user.substring(4);
		}
		if (user.indexOf('@') >= 0) {
			user = user.substring(0, user.indexOf('@'));
		}
		if (user.length() == 0) {
			throw new LinphoneCoreException("cannot interpret " + url);
		}
		return new LinphoneAddress(user);
	}

	public LinphoneCallParams createDefaultCallParameters() {
		return new LinphoneCallParams();
	}

	public synchronized LinphoneCall inviteAddressWithParams(LinphoneAddress to, LinphoneCallParams params) throws LinphoneCoreException {
		if (destroyed) {
			throw new LinphoneCoreException("the core is destroyed");
		}
		if (currentCall != null) {
			throw new LinphoneCoreException("a call is already running");
		}
		currentCall = new LinphoneCall(to);
		return currentCall;
	}

	/**
	 * Ends the given call on the next iterate(); null, or a call that already ended, is left as it
	 * is.
	 */
	public synchronized void terminateCall(LinphoneCall call) {
		if (call != null && call == currentCall && call.state != LinphoneCall.State.Error
				&& call.state != LinphoneCall.State.CallEnd) {
			call.terminating = true;
		}
	}

	public synchronized LinphoneCall getCurrentCall() {
		return currentCall;
	}

	/** There is no media stream, so muting and tones change nothing. */
	public void muteMic(boolean isMuted) {
	}

	public void sendDtmf(char number) {
	}
}
