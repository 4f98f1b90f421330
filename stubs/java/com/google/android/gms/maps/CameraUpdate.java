package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' camera move: either a camera position, or bounds to fit into an area
 * of the given size less the padding.
 */
public final class CameraUpdate {

	final CameraPosition position;
	final LatLngBounds bounds;
	final int width;
	final int height;
	final int padding;

	CameraUpdate(CameraPosition position, LatLngBounds bounds, int width, int height, int padding) {
		this.position = position;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}
}
