package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' camera: the point at the centre of the view and the zoom level (256
 * pixels cover 360 degrees at zoom 0, each level doubles that). The stand-in map is seen from
 * straight above with north up, so tilt and bearing change nothing.
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	private CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {

		private LatLng target;
		private float zoom;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder tilt(float tilt) {
			return this;
		}

		public Builder bearing(float bearing) {
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom);
		}
	}
}
