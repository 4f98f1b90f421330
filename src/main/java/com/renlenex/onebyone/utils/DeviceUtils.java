/*
 * Reads device and network facts from Android system services: SIM serial, device ID, connection
 * kind, operator code and model name. The `getNetworkTypeCode` and `getOperatorCode` methods turn
 * these facts into the small integer codes described in their own comments. The `getNetworkState`
 * method decides the connection kind from the active network's type name, then from the telephony
 * network type.
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    
    /**
     * Returns null for a null context; callers treat that as "no telephony".
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        }
        
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    /**
     * 获取SIM卡序列号.
     */
    public static String getSimSerialNumber(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        return tm == null ? null : tm.getSimSerialNumber();
    }
    
    /**
     * 获取设备的IMEI号.
     */
    public static String getDeviceId(Context context) {

        TelephonyManager tm = getTelephonyManager(context);
        
        // Returns an empty string when no telephony service exists. When the service reports an
        // empty ID, it returns a random UUID cut to 32 characters instead.
        String deviceId = "";
        
        if (tm == null) {
            // 无TM的情况
            deviceId = "";
        } else {
            deviceId = tm == null ? "" : tm.getDeviceId();
            // 有些设备可能取不到IMEI号
            if (TextUtils.isEmpty(deviceId)) {
                // A random UUID string is 36 characters long, so it is always trimmed here. A new
                // random value is produced on every call that reaches this branch.
                deviceId = UUID.randomUUID().toString();
                if (deviceId != null && deviceId.length() > 32) {
                    deviceId = deviceId.substring(0, 32);
                }
            }
        }
        
        return deviceId;
    }
    
    public enum NetworkState {
        GPRS, MOBILE, WIFI, OTHER
    }
    
    /**
     * 获取设备上网类型的值：1=Wifi；2=2G/3G；3=GPRS；4=其他网络方式
     */
    public static int getNetworkTypeCode(Context context) {
        int code = 4;

        NetworkState state = getNetworkState(context);
        // Maps WIFI to 1, MOBILE to 2, GPRS to 3 and every other state to 4.
        switch (state) {
        case WIFI:
            code = 1;
            break;
        case MOBILE:
            code = 2;
            break;
        case GPRS:
            code = 3;
            break;
        default:
            code = 4;
        }
        return code;
    }
    
    private static NetworkState getNetworkState(Context context) {
        if (context == null) {
            return null;
        }
        
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetWorkInfo = connectivityManager.getActiveNetworkInfo();
        
        // 如果当前没有网络
        NetworkState netState = NetworkState.OTHER;
        // With no active network, the state is reported as OTHER.
        if (activeNetWorkInfo == null) {
            return netState;
        }
        
        // A Wi-Fi connection is recognised by its type name, compared case-insensitively.
        if ("WIFI".equalsIgnoreCase(activeNetWorkInfo.getTypeName())) {
            netState = NetworkState.WIFI;
        } else {
            
            TelephonyManager telephoneManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            
            // GPRS and EDGE count as GPRS, and UMTS, HSDPA and HSPA count as MOBILE. Every other
            // telephony network type falls to OTHER.
            switch (telephoneManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netState = NetworkState.GPRS;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netState = NetworkState.MOBILE;
                break;
            default:
                netState = NetworkState.OTHER;
                break;
            }
        }
        
        return netState;
    }
    
    /**
     * 获取设备的运营商代码：MNC 00=1；03=2；01=3；其他MNC=-1；无法获取=4
     */
    public static int getOperatorCode(Context context) {
        int id = -1;
        TelephonyManager telephonyManager = getTelephonyManager(context);

        if (telephonyManager == null) {
            id = 4;
        } else {
            String operator = telephonyManager.getNetworkOperator();

            if (operator == null || "".equals(operator)) {
                id = 4;
            } else {
                // Drops the first three characters, which are the mobile country code, leaving the
                // network code. Example: "46001" becomes "01", which maps to 3.
                operator = operator.substring(3);

                if ("00".equals(operator)) {
                    id = 1;
                } else if ("01".equals(operator)) {
                    id = 3;
                } else if ("03".equals(operator)) {
                    id = 2;
                } else {
                    id = -1;
                }
            }

        }

        return id;
    }
    
    /**
     * 获取设备型号. Galaxy Nexus
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
