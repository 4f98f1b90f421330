/*
 * Gson-mapped rating record in which the SerializedName annotations bind short field names to the
 * JSON grade keys; for example, hotel is read from accommodationGrade.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;

public class Rating {

	public String itenararyId;

	public long memberId;	

	@SerializedName("accommodationGrade")
	public float hotel;		//酒店评价分数

	@SerializedName("airportShuttleGrade")
	public float airport;	//专车、接送机评分

	@SerializedName("diningGrade")
	public float food;		//用餐服务评分

	@SerializedName("guideServiceGrade")
	public float guide;		//导览服务评分

	@SerializedName("travelCarGrade")
	public float bus;		//大巴服务评分

	public boolean isRated;

	/**
	 * This field has no SerializedName, so Gson uses carShuttleGrade itself as the key.
	 */
	public int carShuttleGrade;

	public String tourGroupId;
}
