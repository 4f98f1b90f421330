/*
 * Static wrappers over android.util.Log. log, print and info write at info level, v at verbose, d
 * and debug at debug, and w and warn at warning. error writes at error level with a throwable.
 * Nothing is filtered.
 */
package com.renlenex.onebyone.log;

import android.util.Log;

/**
 * 应用日志，写入 Android 日志（logcat）。
 */
public class AppLog {

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
