/*
 * Public-field record of a call: date, duration, name, phone, state and count.
 */
package com.renlenex.onebyone.data.model;

public class CallRecord {
	public long date;
	public int callTime;
	public String callName;
	public String callPhone;
	public int callState;
	public int count;
}
