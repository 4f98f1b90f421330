/*
 * Public mutable fields with no accessors; price is stored as an int.
 */
package com.renlenex.onebyone.data.model;

/**
 * 一条流量套餐销售记录
 */
public class SalesRecordsInfo extends proguard {
	public String memberName;
	public String productName;
	public int price;
	public String createDate;
}
