/*
 * Itinerary item record whose natural order is by dayIndex, then by sequence within a day. Gson
 * maps the JSON key id to itemId, specialData to stationName and tripItemId to id.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 行程项对象
 */
public class ItenarayItem implements Comparable<ItenarayItem> {
	public String itineraryId;// 行程ID
	public String itineraryName;// 行程名
	public int sequence;
	public int dayIndex;

	/**
	 * 行程项编号
	 */
	@SerializedName("id")
	public String itemId;

	public int itemType; // 行程项类型

	public int itemSubType;
	public String startTime;
	public String spendTime;

	/**
	 * 行程项名称
	 */
	public String name;

	/**
	 * 专有数据
	 */
	@SerializedName("specialData")
	public String stationName;
	public String remark;
	public String scheduleDate;
	public long endDate;
	public int itineraryCategory;

	/**
	 * 经纬度
	 */
	public double latitudeBaidu;// 百度经纬度
	public double longitudeBaidu;// 百度经纬度
	public double latitudeGoogle;// Google经纬度
	public double longitudeGoogle;// Google经纬度

	public String guideName;
	public String guidePhone;

	public String mapPic;

	@SerializedName("tripItemId")
	public int id;
	
	public String number;//行程项编号

	@Override
	public int compareTo(ItenarayItem another) {
		// Example: items at (day 1, seq 3) and (day 1, seq 1) compare as 2, so seq 1 sorts first.
		// The subtraction needs values small enough that the difference does not overflow int.
		if (this.dayIndex == another.dayIndex)
			return this.sequence - another.sequence;
		return this.dayIndex - another.dayIndex;
	}

}
