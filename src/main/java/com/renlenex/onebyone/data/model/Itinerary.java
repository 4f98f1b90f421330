package com.renlenex.onebyone.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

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
		// Stays -1 when another is null, when either date is empty or not shaped like yyyy-M-d,
		// and when another's date is not later. Equal dates therefore give -1.
		int result = -1;
		
		if (another != null && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(another.startDate)) {
			if (another.startDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}") && startDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")) {
				// Parsing uses the default locale's medium date format, so whether a yyyy-M-d
				// string parses depends on the device locale.
				DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
				
				try {
					Date date1 = format.parse(another.startDate);
					Date date2 = format.parse(startDate);
					
					// Returns 1 when another starts later, so this item sorts after it. A later
					// start date therefore comes first in an ascending sort.
					if (date1.after(date2)) {
						result = 1;
					}
					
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
