package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options; LocationClient uses the scan span as the least
 * time between fixes and opens the GPS provider only when asked to. The fixes are the device's
 * own, so the coordinate type, priority and product name change nothing.
 */
public class LocationClientOption {

	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
