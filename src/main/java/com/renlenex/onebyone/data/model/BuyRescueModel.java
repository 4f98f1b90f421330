/*
 * Holds a member id and member type, both set by its one constructor.
 */
package com.renlenex.onebyone.data.model;

public class BuyRescueModel {
	public BuyRescueModel(String memberId, int memberType) {
		this.memberId = memberId;
		this.memberType = memberType;
	}

	public String memberId;
	public int memberType;
}
