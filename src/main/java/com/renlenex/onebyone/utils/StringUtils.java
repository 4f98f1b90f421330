/*
 * Null-or-zero-length checks for strings; a whitespace-only string counts as not empty.
 */
package com.renlenex.onebyone.utils;

public class StringUtils {

	/**
	 * null 或 "" 为空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
