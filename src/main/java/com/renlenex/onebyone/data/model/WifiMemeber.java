/*
 * One member's data-flow record: the requested and used flow, a device number, a list of products
 * and the applied product. Product is a static nested class holding an id, a name, a price, a
 * status and a creation time.
 */
package com.renlenex.onebyone.data.model;

import java.util.ArrayList;

public class WifiMemeber {
	/**
	 * 会员Id
	 */
	public String memberId;

	/**
	 * 会员昵称
	 */
	public String memberName;

	/**
	 * 申请的流量
	 */
	public int netFlow;

	/**
	 * 已使用流量
	 */
	public int usedNetFlow;

	/**
	 * Wifi设备号
	 */
	public String deviceNo;

	/**
	 * 混合计费的产品存储在这里
	 */
	public ArrayList<Product> products;

	/**
	 * 行程申请的流量包
	 */
	public Product applyProduct;

	/**
	 * 流量包产品（静态嵌套类，Gson可直接创建）
	 */
	public static class Product {
		/**
		 * 流量包产品Id
		 */
		public int productId;

		/**
		 * 流量包产品名称
		 */
		public String productName;

		/**
		 * 流量包产品价格
		 */
		public int price;

		/**
		 * 0.未使用；1.已使用；2.已退贷
		 */
		public int status;

		/**
		 * 创建时间
		 */
		public long createDate;
	}
}
