/*
 * Keeps the latest location broadcast by GPlayService, decoding its "MyLocation" JSON extra into a
 * MapPoint. Each constructor call replaces the static instance, so getInstance returns the most
 * recently built receiver, whether the system or a caller created it.
 */
package com.renlenex.onebyone.travel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.ui.map.MapPoint;

/**
 * 监听当前定位广播
 *
 */
public class LocationReceiver extends BroadcastReceiver {
    private static LocationReceiver instance = null;

    public LocationReceiver() {
        instance = this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives a null string, which Gson turns into null, so getLocation then
        // returns null.
        location = new Gson().fromJson(intent.getStringExtra("MyLocation"),
                MapPoint.class);
        AppLog.log("LocationReceiver", "LocationReceiver--->"+new Gson().toJson(location));
    }

    private MapPoint location;

    public MapPoint getLocation() {
        return location;
    }

    public static final LocationReceiver getInstance() {
        if (instance == null) {
            instance = new LocationReceiver();
        }
        return instance;
    }
}
