package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

/**
 * Stand-in for the Baidu map SDK's "my location" overlay: while enabled it takes the device's
 * fixes (through MKLocationManager) and draws a dot at the newest one. There is no compass to
 * enable.
 */
public class MyLocationOverlay extends Overlay {

	private final MapView mapView;
	private final MKLocationManager locationManager;
	private final LocationListener listener = this::onFix;
	private Location fix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		this.locationManager = new MKLocationManager(context);
	}

	private void onFix(Location location) {
		fix = location;
		mapView.invalidate();
	}

	public boolean enableMyLocation() {
		locationManager.requestLocationUpdates(listener);
		return true;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(listener);
	}

	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (fix != null && !shadow) {
			Point p = mapView.toPixels(new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6)));
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF1E6FD9);
			canvas.drawCircle(p.x, p.y, 12, paint);
		}
	}
}
