/*
 * Holds one member's rescue-service record. Only status has a setter, so it is the one field that
 * callers can change through the class's methods.
 */
package com.renlenex.onebyone.data.model;

/**
 * 救援服务成员：0、1可购买，2已购买，3、4不可购买
 */
public class RescueServiceInfo {
	private String memberId;
	private String memberName;
	private String phone;
	private String idcard;
	private int status;

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getPhone() {
		return phone;
	}

	public String getIdcard() {
		return idcard;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
