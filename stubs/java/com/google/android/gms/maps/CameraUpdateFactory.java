package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' factory of camera moves.
 */
public final class CameraUpdateFactory {

	/**
	 * Builds the move at any time, unlike Google Maps, which throws until the maps library is
	 * initialized.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(null, bounds, width, height, padding);
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, null, 0, 0, 0);
	}
}
