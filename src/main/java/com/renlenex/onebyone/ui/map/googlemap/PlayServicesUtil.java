/*
 * Reports whether Google Play services are usable on the device: true only when the availability
 * check returns SUCCESS, and false for any other status code.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * 本类主要用于验证GooglePlayServices
 *
 */
public class PlayServicesUtil {

    /**
     * 验证是否支持 GooglePlayServices
     * @return true:支持 false:手机不支持
     */
    public static boolean isPlayServicesAvailable(Context context) {
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (errorCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }
}
