/*
 * Reports whether an active network is connected and whether external storage is mounted. The
 * connectivity service is looked up once, through the application context, when the class loads.
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;

public class NetworkUtils {

	/**
	 * Read during class initialisation, so OneByOneTravelApplication.appContext must be set before
	 * this class is first used. A null manager makes isNetworkAvailable return false.
	 */
	private static ConnectivityManager connectivityManager = (ConnectivityManager) OneByOneTravelApplication.appContext
			.getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * 是否有网络连接
	 */
	public static boolean isNetworkAvailable() {
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * SD卡是否已挂载
	 */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
