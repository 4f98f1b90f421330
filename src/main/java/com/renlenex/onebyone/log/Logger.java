package com.renlenex.onebyone.log;

import android.util.Log;

/**
 * Logs for a source object. A source that is DebugSwitchable is logged only while its switch is
 * on; any other source, or none (null), is always logged.
 */
public class Logger {

	private static boolean isOn(Object source) {
		return !(source instanceof DebugSwitchable) || ((DebugSwitchable) source).getDebugSwitch();
	}

	public static void log(String tag, Object source, String msg) {
		if (isOn(source)) {
			Log.i(tag, msg);
		}
	}

	public static void debug(String tag, Object source, String msg) {
		if (isOn(source)) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, Object source, String msg) {
		if (isOn(source)) {
			Log.i(tag, msg);
		}
	}

	public static void error(String tag, Object source, String msg) {
		if (isOn(source)) {
			Log.e(tag, msg);
		}
	}
}
