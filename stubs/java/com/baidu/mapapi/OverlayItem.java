package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's marker of an ItemizedOverlay.
 */
public class OverlayItem {

	final GeoPoint point;
	final String title;
	final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}
}
