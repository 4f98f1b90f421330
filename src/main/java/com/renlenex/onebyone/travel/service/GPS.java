/*
 * Runs as a started service that picks a location backend and broadcasts the device position.
 * onCreate reads the China flag and starts GPSService or GPlayService. It also registers
 * GpsReceiver for screen-on, upload, restart and continue-location broadcasts. The class is also a
 * platform LocationListener: initLocationManager requests updates, and each fix is stored in
 * lastLocation and broadcast as JSON. uploadLocation posts that last fix to the server while the
 * user is logged in and inside the itinerary window. When outside that window, it cancels the
 * upload alarm instead.
 */
package com.renlenex.onebyone.travel.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.ui.map.MapPoint;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GPS extends Service implements LocationListener {
    /**
     * The preference is written by CurrentItineraryService. True selects the GPSService backend;
     * false or absent selects GPlayService.
     */
    public static String isChinaKey = "isChina";
    public static boolean serviceRunning = false;
    public static boolean gpsEnabled = false;
    /**
     * The binder wraps this instance, so a bound client reaches this service object through
     * onBind.
     */
    public GPS() {
        binder = new GpsBinder(this);
    }
  GpsBinder binder ;


    GpsReceiver receiver;
    PendingIntent upPendingIntent;
    /**
     * The backend is started before the receiver is registered. upPendingIntent rebuilds the upgps
     * broadcast with request code 100, so uploadLocation can cancel an alarm armed with an equal
     * PendingIntent.
     */
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        app = OneByOneTravelApplication.instance;

            selectLocationSource();


        receiver = new GpsReceiver(this);
        Intent intent = new Intent("com.renlenex.travel.upgps");
        upPendingIntent = PendingIntent.getBroadcast(this, 100, intent, 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.renlenex.travel.upgps");
        filter.addAction("com.renlenex.travel.autoupgps");
        filter.addAction("com.sysyem.gps.continue.location");
        filter.addAction("com.renlenex.travel.restart_gps");
        registerReceiver(receiver, filter);
    }

    private void selectLocationSource() {

        chooseService();
    }


    OneByOneTravelApplication app;
    AlarmManager alarmManager ;

    /**
     * Nothing is sent until a fix exists. The window runs from midnight of the start day, because
     * the start is parsed as a date only, to the exact end timestamp. Outside it, or when logged
     * out, the repeating upload alarm is cancelled instead.
     */
    public void uploadLocation(){
        if(lastLocation != null){
            String start = PreferenceUtils.getCurrentItineraryStartDate(app);
            String end = PreferenceUtils.getCurrentItineraryEndDate(app);
            long s = DateUtils.parseToMillis(start,"yyyy-MM-dd");
            long e = DateUtils.parseToMillis(end,"yyyy-MM-dd HH:mm:ss");
            if(PreferenceUtils.isLogin(app) && Calendar.getInstance().getTimeInMillis() >= s && Calendar.getInstance().getTimeInMillis() <= e) {
                MapPoint p = new MapPoint();
                p.setScheduleDate(geocodeLocation(lastLocation) + "");
                p.setLongitude(lastLocation.getLatitude());
                p.setLatitude(lastLocation.getLongitude());
                // Day index 2 marks points from this platform listener; GPSService sends 0.
                p.setDayIndex(2);
                app.sendPost(null, GenerateRequest.getMemberRequest(true, p, PreferenceUtils.getCurrentItineraryMemberId(app), PreferenceUtils.getCurrentItineraryTourGroupId(app)));
            }else{
                alarmManager.cancel(upPendingIntent);
            }
        }
    }

    final void initLocationManager() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
        // Only enabled providers are considered. When none matches the criteria, the fallback
        // below is tried.
        String provider = locationManager.getBestProvider(criteria, true);
        if(provider == null || "".equals(provider)){
            AppLog.d("GpsService","init()--->BestProvider is null!");
            requestFallbackProvider();
        }else{
            if(!locationManager.isProviderEnabled(provider)){
                AppLog.d("GpsService","init()--->BestProvider不能正常使用......");
                requestFallbackProvider();
            }else{
                requestLocationUpdates(provider);
                lastLocation = locationManager.getLastKnownLocation(provider);
                if(lastLocation != null){
                    sendMyLocation(lastLocation);
                }
            }
        }
    }

    /**
     * Network is preferred over GPS here. If neither is enabled, no updates are requested and
     * nothing is reported.
     */
    private void requestFallbackProvider() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if(networkEnabled){
            requestLocationUpdates(LocationManager.NETWORK_PROVIDER);
        }else if(gpsEnabled){
            requestLocationUpdates(LocationManager.GPS_PROVIDER);
        }
    }

    private final float minDistance = 20;
    private void requestLocationUpdates(String provider) {
        // Updates arrive no more often than every 180000 ms (3 minutes) and only after at least 20
        // m of movement.
        locationManager.requestLocationUpdates(provider, 180000, minDistance, this);
    }

    public void stopLocationUpdates(){
        if(locationManager != null){
            locationManager.removeUpdates(this);
        }
    }

    /**
     * The broadcast is limited to this app's package. It carries the point as JSON under
     * MyLocation for the LocationReceiver registered by CurrentItineraryService.
     */
    private void sendMyLocation(Location location){
        MapPoint p = new MapPoint();
        p.setScheduleDate(geocodeLocation(location)+"");
        p.setLongitude(location.getLatitude());
        p.setLatitude(location.getLongitude());
        p.setDayIndex(2);
        Intent intent = new Intent();
        intent.setAction("com.gps.myLocation");
        intent.setPackage(getPackageName());
        intent.putExtra("MyLocation",new Gson().toJson(p));
        sendBroadcast(intent);
        AppLog.v("GPS",this.getClass().getName() + "--->sendMyLocation--->" + new Gson().toJson(p));
    }

    /**
     * A missing flag reads as false, so the non-China backend is the default.
     */
    private void chooseService() {
        if(PreferenceUtils.getBooleanOrFalse(app, isChinaKey))
            startGpsService();
        else
            startGPlayService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The receiver is unregistered and updates removed so the LocationManager stops calling a
     * destroyed service.
     */
    public void onDestroy() {
        unregisterReceiver(receiver);
        stopLocationUpdates();

        super.onDestroy();
    }

    private void startGpsService() {
        startService(new Intent(this, GPSService.class));
    }

    private void startGPlayService() {
        startService(new Intent(this, GPlayService.class));
    }

    /**
     * Re-runs the backend choice, so a changed China flag takes effect; starting a running service
     * only delivers another start command.
     */
    public void restartLocation() {
       selectLocationSource();
    }

    private Location lastLocation;
    private LocationManager locationManager;

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        sendMyLocation(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Looks up at most one address. It returns null when the location is null or the lookup throws
     * an IOException.
     */
    private  List<Address> geocodeLocation(Location myLocation){
        if (myLocation != null) {
            try {

                return new Geocoder(this, Locale.getDefault()).getFromLocation(myLocation.getLatitude(), myLocation.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
