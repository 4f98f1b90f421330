package com.renlenex.onebyone.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.renlenex.onebyone.ui.itinerary.ScenicMapView;

/**
 * The device's own position from Android's location service (GPS and network providers), kept
 * while the app runs; the scenic map shown now is redrawn on each new fix.
 */
public class LocationHelper implements LocationListener {

	private static LocationHelper instance;

	private final LocationManager locationManager;

	private Location location;

	private ScenicMapView mapView;

	private LocationHelper(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
				locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** {longitude, latitude}, or null before the first fix. */
	public double[] getLocation() {
		Location l = location;
		return l == null ? null : new double[] { l.getLongitude(), l.getLatitude() };
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public void setMapView(ScenicMapView mapView) {
		this.mapView = mapView;
	}

	/** Stops the updates; the next getInstance starts them again. */
	public void stop() {
		synchronized (LocationHelper.class) {
			locationManager.removeUpdates(this);
			mapView = null;
			instance = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		if (mapView != null) {
			mapView.postInvalidate();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
