package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options; LocationClient uses the scan span as the least
 * time between fixes and opens the GPS provider only when asked to.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType;
	int priority;
	String prodName;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
