/*
 * Public-field record linking a device number to a member, with deposit and flow.
 */
package com.renlenex.onebyone.data.model;

public class DeviceBinding {
	public String deviceNo;
	public String memberId;
	public int status;
	public int deposit;
	public String idcard;
	public String memberName;
	public int remainFlow;
}
