/*
 * Write-only holder: the three fields have setters but no getters, so the class itself offers no
 * way to read them back.
 */
package com.renlenex.onebyone.data.model;

import java.util.ArrayList;

/**
 * 登录返回的游程信息
 */
public class LoginItineraryInfo {
	private long memberId;
	private String groupId;
	private ArrayList<Itinerary> list;

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setList(ArrayList<Itinerary> list) {
		this.list = list;
	}
}
