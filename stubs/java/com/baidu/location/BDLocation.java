package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for the Baidu location SDK's fix, made from one fix of Android's own LocationManager
 * (its coordinates as the device gives them). No address lookup is asked for, so the address is
 * null.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return null;
	}
}
