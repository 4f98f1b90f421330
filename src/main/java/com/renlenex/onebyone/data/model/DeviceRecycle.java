/*
 * Record pairing a device number with a deposit change, member and status.
 */
package com.renlenex.onebyone.data.model;

public class DeviceRecycle {
	public String deviceNo;
	public int changeDeposit;
	public int memberId;
	public int status;
	public String idcard;
	public String memberName;
}
