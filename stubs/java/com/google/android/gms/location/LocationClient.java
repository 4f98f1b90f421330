package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' location client. connect() succeeds when the device has
 * Play services (GooglePlayServicesUtil) and fails with its code otherwise, reported on the main
 * thread. Updates are the fixes of Android's own LocationManager, the newest last known fix
 * first: with high accuracy from every enabled provider, else without GPS. Without the location
 * permission no fix comes.
 */
public class LocationClient {

	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();
	private boolean connected;

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void connect() {
		final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// On success isConnected() is true as soon as connect() returns, before onConnected()
		// runs, unlike Play services, which reports connected only once the connection has
		// completed.
		connected = status == ConnectionResult.SUCCESS;
		handler.post(() -> {
			if (status == ConnectionResult.SUCCESS) {
				callbacks.onConnected(null);
			} else {
				// The failure result here carries no error code, unlike Play services, where it
				// holds the status that stopped the connection.
				failedListener.onConnectionFailed(new ConnectionResult());
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
		for (android.location.LocationListener forward : listeners.values()) {
			locationManager.removeUpdates(forward);
		}
		listeners.clear();
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		if (!connected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
		removeLocationUpdates(listener);
		final android.location.LocationListener forward = listener::onLocationChanged;
		listeners.put(listener, forward);
		List<String> providers = new ArrayList<String>(locationManager.getProviders(true));
		providers.remove(LocationManager.PASSIVE_PROVIDER);
		if (request.priority != LocationRequest.PRIORITY_HIGH_ACCURACY) {
			providers.remove(LocationManager.GPS_PROVIDER);
		}
		try {
			Location last = null;
			for (String provider : providers) {
				locationManager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
				Location fix = locationManager.getLastKnownLocation(provider);
				if (fix != null && (last == null || fix.getTime() > last.getTime())) {
					last = fix;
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

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}
}
