/*
 * Static helpers for the Google map screens: rendering a text marker icon from a layout, finding
 * an installed app that provides the Maps activity, checking whether a package is installed, and
 * moving the camera to one point or to the bounds of a point list. findMapsPackage builds on
 * queryLauncherActivities, and MapsAppInfoClickListener treats its empty-string result as no Maps
 * app.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoogleMapUtil {

	/**
	 * 创建一个带文字的Bitmap，用来替换默认的GoogleMap提供的Marker的图标
	 * @param type 用于在读取type=5的图标时用一种特殊处理
	 */
	public static Bitmap createMarkerIcon(Activity activity, int type, String text) {
		// Inflated without a parent, so it is measured with unspecified specs and laid out at its
		// natural size before the drawing cache is read.
		View view = activity.getLayoutInflater().inflate(R.layout.bmap_icon, null);
		TextView marker = (TextView) view.findViewById(R.id.map_icon);
		// Type 5 gets the meeting-point background with no text; every other type shows the text
		// on the numbered marker background.
		if (type == 5) {
			marker.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.marker_meeting_point));
		} else {
			marker.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.marker_1));
			marker.setText(text);
		}
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		
		return view.getDrawingCache();
	}
	
	/**
	 * 找到手机中安装的，可运行com.google.android.maps.MapsActivity的App
	 * 找不到时提示并返回空字符串
	 */
	public static String findMapsPackage(Context context) {
		// Scans launcher activities in order and stops at the first whose class is the Maps
		// activity, or at a null entry; no match returns an empty string after a toast.
		String packageName = null;
		List<ResolveInfo> apps = queryLauncherActivities(context);
		Iterator<ResolveInfo> iterator = apps.iterator();
		while (iterator.hasNext()) {
			ResolveInfo resolveInfo = iterator.next();
			if (resolveInfo == null) {
				break;
			} else {
				String className = resolveInfo.activityInfo.name;
				Log.i("MSG", className);
				if ("com.google.android.maps.MapsActivity".equals(className)) {
					packageName = resolveInfo.activityInfo.packageName;
					break;
				}
			}
		}
		
		if (packageName == null || "".equals(packageName)) {
			packageName= "";
			UtilToast.showShortToast("手机没有安装谷歌地图，无法使用！");
		}

		return packageName;
	}
	
	/**
	 * 在程序中检查是否已经安装了某个app
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Collects every installed package name and checks membership; a null package list gives
		// false.
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i ++) {
				PackageInfo packageInfo = packageInfos.get(i);
				packageNames.add(packageInfo.packageName);
			}
		}
		return packageNames.contains(packageName);
	}
	
	/**
	 * 查询手持设备中所有可从桌面启动的App
	 */
	private static List<ResolveInfo> queryLauncherActivities(Context context) {
		// MAIN with LAUNCHER matches the activities that appear on the home screen.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		return pm.queryIntentActivities(mainIntent, 0);
	}
	
	/**
	 * 将地图镜头移动到包含所有点的范围
	 * @param map
	 * @param points
	 */
	public static void fitRouteBounds(GoogleMap map, List<GoogleMapPoint> points) {
		// An empty list leaves the camera as it is. Otherwise the bounds grow to include each
		// point, and the camera animates to them inside a 400 by 400 px area with 30 px padding;
		// two points give a box spanning both.
		final int size = points.size();
		if (size > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (GoogleMapPoint point : points) {
				LatLng latLng = new LatLng(point.latitude, point.longitude);
				builder.include(latLng);
			}
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 400, 400, 30);
			map.animateCamera(cameraUpdate);
		} else {
			return;
		}
	}
	
	public static void moveCameraTo(GoogleMap map, LatLng latLng) {
		// The current zoom is read before animating, so only the centre, bearing and tilt change.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
				target(new LatLng(latLng.latitude, latLng.longitude))  // Sets the center of the map to latLng
                .bearing(0)                // Sets the orientation of the camera to 0° 
                .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                .zoom(map.getCameraPosition().zoom)        // Keeps the current zoom
                .build());       
		map.animateCamera(cameraUpdate);
	}
	
}
