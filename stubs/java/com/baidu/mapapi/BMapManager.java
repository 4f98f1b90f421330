package com.baidu.mapapi;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's engine manager. start() reports to the MKGeneralListener, on
 * the main thread, an empty key (300) and a device without a connected network (2); a key
 * cannot be checked without the map service, so any other key is taken.
 */
public class BMapManager {

	private final Application application;
	private String key;
	private MKGeneralListener listener;
	private MKLocationManager locationManager;

	public BMapManager(Application application) {
		this.application = application;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public boolean start() {
		if (listener != null) {
			ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
			final boolean keyMissing = key == null || key.length() == 0;
			final boolean offline = network == null || !network.isConnected();
			new Handler(Looper.getMainLooper()).post(() -> {
				if (keyMissing) {
					listener.onGetPermissionState(300);
				}
				if (offline) {
					listener.onGetNetworkState(2);
				}
			});
		}
		return true;
	}

	/** Releases the engine that start() started; the stand-in runs none, so nothing is freed. */
	public void destroy() {
	}

	public MKLocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = new MKLocationManager(application);
		}
		return locationManager;
	}
}
