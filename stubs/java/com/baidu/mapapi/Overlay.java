package com.baidu.mapapi;

import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK's overlay: something a MapView draws over its map area.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
