/*
 * Tracks the device location through Google Play services and shares it inside the app. On
 * creation it checks Play services: if present, it stops the GPS service class, builds a
 * high-accuracy request, connects a location client and registers a receiver for screen-on and two
 * app actions; if not, it stops itself and sends a broadcast. Once the client connects, updates
 * reach onLocationChanged, which stores the latest fix and broadcasts it as JSON to this package.
 * uploadLocation posts that stored fix only while the user is logged in and the itinerary window
 * is open, and otherwise cancels the alarm intent.
 */
package com.renlenex.onebyone.travel.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.ui.map.MapPoint;
import com.renlenex.onebyone.ui.map.googlemap.PlayServicesUtil;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Google_Play定位服务
 * 
 * 
 */
public class GPlayService extends Service implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		LocationListener {

	LocationRequest locationRequest;
	LocationClient locationClient;
	/**
	 * Latest fix from onLocationChanged; it stays null until the first update, and uploadLocation
	 * does nothing while it is null.
	 */
	Location lastLocation;
	boolean playServicesAvailable;
	GPlayReceiver receiver;
	/**
	 * Broadcast intent for the upgps action with request code 100; uploadLocation cancels any
	 * alarm registered with it once the upload conditions fail.
	 */
	PendingIntent pendingIntent;
	AlarmManager alarmManager;
	OneByOneTravelApplication app;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initLocationTracking();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Updates are requested only here, because requestLocationUpdates needs a connected
		// client.
		startLocationUpdates();
	}

	@Override
	public void onDisconnected() {
		UtilToast.showShortToast("连接失败");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Only a failure with a resolution leads to a retry, which builds a new request and client
		// instead of reconnecting the old one; other failures leave the service without updates.
		if (connectionResult.hasResolution()) {
			createLocationClient();
		}
	}

	private void initLocationTracking() {
		if (PlayServicesUtil.isPlayServicesAvailable(GPlayService.this)) {
			AppLog.log("Location Updates",
					"Google Play services is available.");
			stopService(new Intent(GPlayService.this, GPS.class));
			playServicesAvailable = true;
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			app = OneByOneTravelApplication.instance;
			createLocationClient();
			receiver = new GPlayReceiver(this);
			pendingIntent = PendingIntent.getBroadcast(this, 100, new Intent(
					"com.renlenex.travel.upgps"), 0);
			// 过滤出对应的事件广播
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction("com.renlenex.travel.upgps");
			filter.addAction("com.renlenex.travel.autoupgps");
			registerReceiver(receiver, filter);
		} else {
			// On this path no client or receiver is created, so onStart and onDestroy skip their
			// client work.
			stopSelf();
			sendBroadcast(new Intent("com.sysyem.gps.continue.location"));
		}
	}

	public void uploadLocation() {
		if (lastLocation != null) {
			String startDate = PreferenceUtils
					.getCurrentItineraryStartDate(app);
			String endDate = PreferenceUtils.getCurrentItineraryEndDate(app);
			// The start is parsed by day only, so the window opens at that day's midnight, while
			// the end includes a time of day.
			long startDateInMillis = DateUtils.parseToMillis(startDate,"yyyy-MM-dd");
			long endDateInMillis = DateUtils.parseToMillis(endDate,"yyyy-MM-dd HH:mm:ss");
			// Both bounds are inclusive.
			if (PreferenceUtils.isLogin(app)
					&& Calendar.getInstance().getTimeInMillis() >= startDateInMillis
					&& Calendar.getInstance().getTimeInMillis() <= endDateInMillis) {
				MapPoint location = new MapPoint();
				// The schedule-date field receives the string form of the geocoder result, or
				// "null" when geocoding fails.
				location.setScheduleDate(""
						+ geocodeLocation(lastLocation));
				location.setLongitude(lastLocation.getLatitude());
				location.setLatitude(lastLocation.getLongitude());
				location.setDayIndex(1);
				app.sendPost(null, GenerateRequest.getMemberRequest(true,
						location, PreferenceUtils.getCurrentItineraryMemberId(
								app),
						PreferenceUtils.getCurrentItineraryTourGroupId(app)));
			} else {
				alarmManager.cancel(pendingIntent);
			}
		}
	}

	private void createLocationClient() {
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// 60 * 3 * 1000 = 180000 ms, so an update about every three minutes, and never more often
		// than every 60000 ms.
		locationRequest.setInterval(60 * 3 * 1000);
		locationRequest.setFastestInterval(60 * 1000);
		locationClient = new LocationClient(this, this, this);
		locationClient.connect();
	}
	
	private void broadcastLocation(Location location) {
		MapPoint point = new MapPoint();
		point.setScheduleDate(""
				+ geocodeLocation(location));
		point.setLongitude(location.getLatitude());
		point.setLatitude(location.getLongitude());
		point.setDayIndex(1);
		Intent intent = new Intent();
		intent.setAction("com.gps.myLocation");
		// The package restriction means only this app's receivers get the location.
		intent.setPackage(getPackageName());
		intent.putExtra("MyLocation", new Gson().toJson(point));
		sendBroadcast(intent);
		AppLog.log("google GPS","sendMyLocation--->"+new Gson().toJson(point));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// This reconnects a dropped client on each start command. The client is null when Play
		// services were unavailable.
		if (locationClient != null && !locationClient.isConnected()) {
			locationClient.connect();
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering sits inside the connected check, so a disconnected client leaves the
		// receiver registered.
		if (locationClient != null && locationClient.isConnected()) {
			stopLocationUpdates();
			locationClient.disconnect();
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void startLocationUpdates() {
		locationClient.requestLocationUpdates(locationRequest, this);
	}

	private void stopLocationUpdates() {
		locationClient.removeLocationUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// The fix is stored before broadcasting, so a later uploadLocation sends it.
		lastLocation = location;
		broadcastLocation(location);
	}

	/**
	 * Returns at most one address, or null for a null location or an IOException from the
	 * geocoder.
	 */
	private List<Address> geocodeLocation(Location location) {
		if (location != null) {
			Geocoder gc = new Geocoder(this, Locale.getDefault());
			try {
				return gc.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
