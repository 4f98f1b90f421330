package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location request: the priority picks the providers and the
 * interval is the least time between fixes that LocationClient asks of the device (the fastest
 * interval changes nothing).
 */
public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	int priority = 102;
	long interval = 3600000;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}
}
