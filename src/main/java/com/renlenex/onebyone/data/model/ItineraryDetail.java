/*
 * Itinerary header with dates, guide and destination, plus its day routes, which Gson reads from
 * the JSON key itineraryRoutes into routeItems.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 行程详情
 */
public class ItineraryDetail {

	public String itineraryId;
	public String itineraryName;
	public String startDate;
	public String endDate;
	public int itineraryDays;
	public String createUserId;
	public int itineraryCategory;
	public String guideName;
	public String guidePhone;
	public long memberId;
	public String destAreaName;
	public String tourGroupId;
	
	@SerializedName("itineraryRoutes")
	public List<ItineraryRoute> routeItems;
	
}
