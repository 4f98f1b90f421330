package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's marker of an ItemizedOverlay.
 */
public class OverlayItem {

	final GeoPoint point;

	/** The stand-in overlay draws only the marker, so title and snippet are not shown. */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}
}
