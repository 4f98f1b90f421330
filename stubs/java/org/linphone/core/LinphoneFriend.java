package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's presence friend, named only as a listener parameter type.
 */
public interface LinphoneFriend {
}
