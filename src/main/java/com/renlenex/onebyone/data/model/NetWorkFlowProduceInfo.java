/*
 * Public mutable fields with no accessors, extending proguard as SalesRecordsInfo also does.
 */
package com.renlenex.onebyone.data.model;

/**
 * 流量套餐：status为-1可购买，1等待开通，其他已开通
 */
public class NetWorkFlowProduceInfo extends proguard {
	public String productId;
	public String productName;
	public int price;
	public int status;
	public String createDate;
}
