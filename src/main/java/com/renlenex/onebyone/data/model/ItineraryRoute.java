/*
 * One itinerary day and its route items. Days sort by dayIndex, which stays at -1 until it is set.
 */
package com.renlenex.onebyone.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程路日
 * @ClassName  ItineraryRoute  
 * @Description 行程路日
 */
public class ItineraryRoute implements Comparable<ItineraryRoute> {
	//行程日索引，用于排序
	public int dayIndex = -1;
	public String scheduleDate;
	public String mapPic;
	
	/**
	 * Starts as an empty list, so items can be added without a null check.
	 */
	public List<RouteItem> routeItems = new ArrayList<RouteItem>();

	@Override
	public int compareTo(ItineraryRoute another) {
		return this.dayIndex - another.dayIndex;
	}
}
