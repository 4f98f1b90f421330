package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result codes. There is no store to install or
 * enable the services from, so no failure has a resolution.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_DISABLED = 3;

	public boolean hasResolution() {
		return false;
	}
}
