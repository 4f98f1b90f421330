package com.renlenex.onebyone.log;

/**
 * A class that turns its own Logger output on or off.
 */
public interface DebugSwitchable {
	boolean getDebugSwitch();
}
