package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's camera control of a MapView: sets its centre and zoom level
 * (3 to 18) and lays it out again when either changes.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Picks the largest zoom level at which both spans fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		double fit = Double.MAX_VALUE;
		if (latSpanE6 > 0) {
			fit = Math.min(fit, mapView.getHeight() / (latSpanE6 / 1E6));
		}
		if (lonSpanE6 > 0) {
			fit = Math.min(fit, mapView.getWidth() / (lonSpanE6 / 1E6));
		}
		if (fit == Double.MAX_VALUE) {
			return;
		}
		double level = Math.floor(Math.log(fit * 360 / 256) / Math.log(2));
		float zoom = (float) Math.max(3, Math.min(18, level));
		if (zoom != mapView.zoom) {
			mapView.zoom = zoom;
			mapView.requestLayout();
			mapView.invalidate();
		}
	}

	/** Moves the centre; an unchanged centre leaves the view as it is, so no layout pass follows. */
	public void animateTo(GeoPoint point) {
		if (point.getLatitudeE6() != mapView.center.getLatitudeE6()
				|| point.getLongitudeE6() != mapView.center.getLongitudeE6()) {
			mapView.center = point;
			mapView.requestLayout();
			mapView.invalidate();
		}
	}
}
