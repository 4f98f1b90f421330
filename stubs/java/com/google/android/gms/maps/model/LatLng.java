package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' point in degrees: latitude clamped to [-90, 90], longitude wrapped
 * into [-180, 180).
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90, Math.min(90, latitude));
		this.longitude = -180 <= longitude && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
	}
}
