/*
 * Holds one map position, as longitude and latitude in degrees, with its schedule date and day
 * index; the class only has plain getters and setters and does no checks.
 */
package com.renlenex.onebyone.ui.map;

public class MapPoint {
	private String scheduleDate; // 日期
	private double longitude;
	private double latitude;
	private int dayIndex;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public int getDayIndex() {
		return dayIndex;
	}

	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}

}
