/*
 * Public-field hotel record with location, score, contact and descriptive text. Price and
 * roomTypePrice are stored as strings, not numbers.
 */
package com.renlenex.onebyone.data.model;

/**
 * 酒店实体类
 */
public class Hotel {
	public long mercId;
	public String mercName;
	public String address;
	public String price;
	public int categoryId;
	public double longitude;
	public double latitude;
	public String picSrc;
	public float score;
	public String roomTypePrice;
	public String tags;
	public String phone;
	public String introduction;
	public String traffic;
	public String recommendFood;
	public int version;
}
