package org.linphone.core;

/**
 * Stand-in for the linphone SIP engine's chat room, named only as a listener parameter type.
 */
public interface LinphoneChatRoom {
}
