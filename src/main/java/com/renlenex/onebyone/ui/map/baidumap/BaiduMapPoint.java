package com.renlenex.onebyone.ui.map.baidumap;

/**
 * A route item as a point on the Baidu map.
 */
public class BaiduMapPoint {

	public String scheduleDate;
	public double longitude;
	public double latitude;
	public int itemType;
	public String itemId;
	public String name;
	public int dayIndex;
	/** 1-based position in the whole route */
	public int index;
}
