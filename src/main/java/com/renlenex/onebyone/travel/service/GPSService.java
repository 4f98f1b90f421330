/*
 * A location service built on the Baidu location SDK, started by GPS when the China flag is set.
 * onCreate configures a LocationClient, creates a 3-minute scan, and registers
 * BaiduLocationListener. It also broadcasts any last known fix at once and registers
 * GpsServiceReceiver for screen-on and upload actions. uploadLocation posts lastLocation to the
 * server inside the itinerary window and otherwise cancels the upload alarm. lastLocation is
 * public, so code outside this class can replace the fix that is sent.
 */
package com.renlenex.onebyone.travel.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.ui.map.MapPoint;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.Calendar;

public class GPSService extends Service {
    GpsServiceReceiver receiver;
    PendingIntent pendingIntent;
    AlarmManager alarmManager;

    public GPSService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The alarm manager is needed only by uploadLocation to cancel the upload alarm.
        alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        app = OneByOneTravelApplication.instance;
        initLocationClient();
        receiver = new GpsServiceReceiver(this);
        // This matches the upgps alarm by action and request code 100; only an equal PendingIntent
        // can be cancelled.
        pendingIntent = PendingIntent.getBroadcast(this, 100, new Intent("com.renlenex.travel.upgps"), 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.renlenex.travel.upgps");
        filter.addAction("com.renlenex.travel.autoupgps");
        // Unlike GPS, this receiver does not listen for the continue-location or restart actions.
        registerReceiver(receiver, filter);

    }

    OneByOneTravelApplication app;

    /**
     * Does the same login and date-window check as GPS.uploadLocation, but uses the Baidu address
     * string directly as the schedule text.
     */
    public void uploadLocation() {
        if (lastLocation != null) {
            String start = PreferenceUtils.getCurrentItineraryStartDate(app);
            String end = PreferenceUtils.getCurrentItineraryEndDate(app);
            long s = DateUtils.parseToMillis(start, "yyyy-MM-dd");
            long e = DateUtils.parseToMillis(end, "yyyy-MM-dd HH:mm:ss");
            if (PreferenceUtils.isLogin(app) && Calendar.getInstance().getTimeInMillis() >= s && Calendar.getInstance().getTimeInMillis() <= e) {
                MapPoint point = new MapPoint();
                point.setScheduleDate(lastLocation.getAddrStr());
                point.setLongitude(lastLocation.getLatitude());
                point.setLatitude(lastLocation.getLongitude());
                // Day index 0 marks Baidu points; the platform listener in GPS sends 2.
                point.setDayIndex(0);
                app.sendPost(null, GenerateRequest.getMemberRequest(true, point, PreferenceUtils.getCurrentItineraryMemberId(app), PreferenceUtils.getCurrentItineraryTourGroupId(app)));
            } else {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    public void onRebind(Intent intent) {

        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; this service is only started.
        return null;
    }

    public void onDestroy() {
        // The listener is removed before the client stops, so no callback reaches the service
        // while it is shutting down.
        locationClient.unRegisterLocationListener(locationListener);
        stopLocationClient();
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    LocationClient locationClient;
    LocationClientOption clientOption;
    /**
     * Created during construction with this service, so it exists before onCreate registers it.
     */
    BDLocationListener locationListener = new BaiduLocationListener(this);
    public BDLocation lastLocation;

    /**
     * The listener is registered before start, so the first fix is delivered. The return value
     * reports whether the client is running afterward.
     */
    public boolean initLocationClient() {
        locationClient = new LocationClient(this);
        clientOption = new LocationClientOption();
        clientOption.setOpenGps(true);
        // bd09ll is Baidu's latitude/longitude coordinate system, so the broadcast points use that
        // system.
        clientOption.setCoorType("bd09ll");
        clientOption.setPriority(1);
        clientOption.setProdName(prodName);
        //定位间隔为3分钟
        clientOption.setScanSpan(180000);

        locationClient.setLocOption(clientOption);

        locationClient.registerLocationListener(locationListener);

        if (!locationClient.isStarted())
            locationClient.start();

        // A cached fix, if any, is broadcast immediately instead of waiting up to 3 minutes for
        // the first scan.
        lastLocation = locationClient.getLastKnownLocation();
        if (lastLocation != null) {
            sendMyLocation(lastLocation);
        }

        return locationClient.isStarted();
    }

    final void sendMyLocation(BDLocation location) {
        MapPoint p = new MapPoint();
        p.setScheduleDate(location.getAddrStr());
        p.setLongitude(location.getLatitude());
        p.setLatitude(location.getLongitude());
        p.setDayIndex(0);
        Intent intent = new Intent();
        intent.setAction("com.gps.myLocation");
        intent.setPackage(getPackageName());
        intent.putExtra("MyLocation", new Gson().toJson(p));
        sendBroadcast(intent);
        AppLog.v("baidu GPS", this.getClass().getName() + "--->sendMyLocation--->" + new Gson().toJson(p));
    }

    public float lastSpeed = 0;

    /**
     * Field initializers run during construction, so this value is set before onCreate passes it
     * to setProdName.
     */
    public String prodName = "com.renlenex.onebyone.travel";


    public void stopLocationClient() {

        locationClient.stop();
    }


}
