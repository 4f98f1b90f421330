package com.renlenex.onebyone.ui.map.baidumap;

/**
 * A route item as a point on the Baidu map.
 */
public class BaiduMapPoint {

	/** the day's schedule date */
	public String title;
	public double latitude;
	public double longitude;
	public int itemType;
	public String snippet;
	public String itemId;
	/** the day index */
	public int flag;
	/** 1-based position in the whole route */
	public int level;
}
