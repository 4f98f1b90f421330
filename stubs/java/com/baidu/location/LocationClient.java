package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client: while started it hands the fixes of Android's own
 * LocationManager (every enabled provider; GPS only with setOpenGps(true)) to the registered
 * listeners on the main thread, the newest last known fix first. Without the location permission
 * no fix comes.
 */
public class LocationClient {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final android.location.LocationListener forward = this::deliver;
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			for (String provider : providers()) {
				locationManager.requestLocationUpdates(provider, option.scanSpan, 0, forward, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		final Location last = lastFix();
		if (last != null) {
			handler.post(() -> {
				if (started) {
					deliver(last);
				}
			});
		}
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(forward);
	}

	public BDLocation getLastKnownLocation() {
		Location last = lastFix();
		return last == null ? null : new BDLocation(last);
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>(locationManager.getProviders(true));
		providers.remove(LocationManager.PASSIVE_PROVIDER);
		if (!option.openGps) {
			providers.remove(LocationManager.GPS_PROVIDER);
		}
		return providers;
	}

	private Location lastFix() {
		Location last = null;
		try {
			for (String provider : providers()) {
				Location fix = locationManager.getLastKnownLocation(provider);
				if (fix != null && (last == null || fix.getTime() > last.getTime())) {
					last = fix;
				}
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		return last;
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}
}
