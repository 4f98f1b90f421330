package com.renlenex.onebyone.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 行程类
 * @ClassName  Itinerary  
 * @Description 行程类
 */
public class Itinerary implements Comparable<Itinerary>{
	
	public String itineraryName;//行程名称
	public String itineraryId;//行程ID
	public String startDate; //行程开始时间
	public int status;
	public String startCityName;//行程开始城市名
	public String tripCityName;
	public int itineraryDays; //行程天数
	@SerializedName("routeCount")
	public int itemCount;  //行程项的数量
	public String remark;   //备注
	public String mapPic;   //地图图片URL
	public String tourGroup;
	public String tourGroupName;
	public long memberId;
	public int membertype;
	public String tourGroupId;

	/**
	 * @return the tourGroupId
	 */
	public String getTourGroupId() {
		return tourGroupId;
	}

	/**
	 * @param tourGroupId the tourGroupId to set
	 */
	public void setTourGroupId(String tourGroupId) {
		this.tourGroupId = tourGroupId;
	}
	
	public int isDown;

	
	@Override
	public int compareTo(Itinerary another) {
		// Stays -1 when another is null or its date is empty or not shaped like yyyy-M-d, so such
		// dates sort after every valid one; two of them compare as 0.
		int result = -1;
		if (TextUtils.isEmpty(startDate) || !startDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")) {
			result = another != null && !TextUtils.isEmpty(another.startDate) && another.startDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}") ? 1 : 0;
		}
		
		if (another != null && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(another.startDate)) {
			if (another.startDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}") && startDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")) {
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				
				try {
					Date date1 = format.parse(another.startDate);
					Date date2 = format.parse(startDate);
					
					// Returns 1 when another starts later, so this item sorts after it, and 0 for
					// the same date. A later start date therefore comes first in an ascending sort.
					result = date1.compareTo(date2);
					
				} catch (ParseException e) {
					e.printStackTrace();
					
					// A string that matched the pattern but failed to parse compares as 0.
					result = 0;
				}
			}
		}
		
		return result;
	}

	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{itineraryName=");
		builder.append(itineraryName);
		builder.append(", itineraryId=");
		builder.append(itineraryId);
		builder.append(", startDate=");
		builder.append(startDate);
		builder.append(", itineraryDays=");
		builder.append(itineraryDays);
		builder.append(", remark=");
		builder.append(remark);
		builder.append(", mapPic=");
		builder.append(mapPic);
		builder.append(", memberId=");
		builder.append(memberId);
		builder.append(", tourGroupId=");
		builder.append(tourGroupId);
		builder.append(", membertype=");
		builder.append(membertype);
		builder.append("}");
		
		return builder.toString();
	}
	
	
}
