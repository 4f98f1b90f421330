package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's checked exception, thrown by the stand-in engine when an
 * address cannot be interpreted or a call cannot be placed.
 */
public class LinphoneCoreException extends Exception {

	public LinphoneCoreException(String message) {
		super(message);
	}
}
