package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' switches of the map's controls and gestures; the stand-in map has
 * neither, so they are only kept.
 */
public final class UiSettings {

	boolean zoomControls = true;
	boolean zoomGestures = true;
	boolean scrollGestures = true;
	boolean compass = true;
	boolean rotateGestures = true;
	boolean tiltGestures = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGestures = enabled;
	}
}
