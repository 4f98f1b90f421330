package com.renlenex.onebyone.data.model;

/**
 * Holds voip account details and call-time balances. The time fields are ints that default to 0.
 */
public class VoipInfo {
	/**
	 * 电话号
	 */
	public String telephone;

	/**
	 * 账号
	 */
	public String account;

	/**
	 * 密码
	 */
	public String password;
	
	/**
	 * 领队VOIP Id
	 */
	public String weweId;

	/**
	 * 话费总时间
	 */
	public int totalTime;

	/**
	 * 话费使用时间
	 */
	public int usedTime;

	/**
	 * 话费剩余时间
	 */
	public int remainedTime;

	/**
	 * 行程状态
	 */
	public int tourStatus;
}
