/*
 * Reads the app's own versionName from PackageManager. It returns "" for a null context and null
 * when the package lookup fails.
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 程序版本查询帮助类
 */
public class AppVersionUtils {
	
	public static String getVersionName(Context context){
		String version = "";
		if(context != null){
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				version = pi.versionName;
			} catch (NameNotFoundException e) {
				version = null;
			}
		}
		return version;
	}

}
