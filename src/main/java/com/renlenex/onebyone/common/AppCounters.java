/*
 * One static counter, read and written directly by any caller.
 */
package com.renlenex.onebyone.common;

public class AppCounters {
	/** 最近一次取到的新消息条数 */
	public static int newMessageCount;
}
