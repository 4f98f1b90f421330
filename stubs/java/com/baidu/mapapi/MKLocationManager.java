package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK's location manager (BMapManager.getLocationManager()): hands the
 * fixes of Android's own LocationManager, from every enabled provider, to the listeners on the main
 * thread, starting with the newest last known fix. Without the location permission no fix comes.
 */
public class MKLocationManager {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(final LocationListener listener) {
		if (listener == null || listeners.containsKey(listener)) {
			return;
		}
		final android.location.LocationListener forward = listener::onLocationChanged;
		listeners.put(listener, forward);
		try {
			Location last = null;
			for (String provider : locationManager.getProviders(true)) {
				if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					locationManager.requestLocationUpdates(provider, 0, 0, forward, Looper.getMainLooper());
					Location fix = locationManager.getLastKnownLocation(provider);
					if (fix != null && (last == null || fix.getTime() > last.getTime())) {
						last = fix;
					}
				}
			}
			final Location first = last;
			if (first != null) {
				handler.post(() -> {
					if (listeners.get(listener) == forward) {
						listener.onLocationChanged(first);
					}
				});
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}
}
