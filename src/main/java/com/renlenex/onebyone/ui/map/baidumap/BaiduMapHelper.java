/*
 * Singleton helper for Baidu map screens. fitPoints frames a list of GeoPoints by zooming a
 * MapController to their padded bounding span and then animating to the span's center. The two GPS
 * methods read the GPS provider's state from LocationManager and may open a two-button dialog
 * whose buttons are the listener classes in this package. ensureGpsEnabled returns whether GPS was
 * already on, so a caller can go on at once or leave the choice to the dialog.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.renlenex.onebyone.utils.DialogUtils;

import java.util.List;

public class BaiduMapHelper {

	private static BaiduMapHelper instance;

	/**
	 * Creates the shared instance lazily on the first call; the class keeps no other state.
	 */
	public static BaiduMapHelper getInstance() {
		if (instance == null) {
			instance = new BaiduMapHelper();
		}
		return instance;
	}

	/**
	 * 对所有点进行自适应，使它们都在显示屏内
	 * 
	 * @param mc
	 * @param points
	 */
	public void fitPoints(MapController mc, List<GeoPoint> points) {

		// Each bound starts at the opposite extreme in microdegrees, so the first point sets all
		// four. With an empty list the bounds stay at these values, which gives center (0, 0) and
		// a latitude span of 180,000,000, or 198,000,000 after padding.
		int maxLatitude = -90000000;
		int minLatitude = 90000000;
		int maxLongitude = -180000000;
		int minLongitude = 180000000;

		for (GeoPoint geoPoint : points) {
			maxLatitude = Math.max(maxLatitude, geoPoint.getLatitudeE6());
			minLongitude = Math.min(minLongitude, geoPoint.getLongitudeE6());
			minLatitude = Math.min(minLatitude, geoPoint.getLatitudeE6());
			maxLongitude = Math.max(maxLongitude, geoPoint.getLongitudeE6());
		}

		// Example: latitudes 39,900,000 and 40,000,000 give a center latitude of 39,950,000 and a
		// span of 100,000, which padding raises to 110,000.
		GeoPoint initialCenter = new GeoPoint((maxLatitude + minLatitude) / 2,
				(minLongitude + maxLongitude) / 2);

		int latitudeSpan = Math.abs(maxLatitude - minLatitude);
		int longitudeSpan = Math.abs(maxLongitude - minLongitude);

		// The 10% padding keeps edge points off the screen border. A single point gives a span of
		// 0 on both axes.
		latitudeSpan = (int) (latitudeSpan * 1.1);
		longitudeSpan = (int) (longitudeSpan * 1.1);
		mc.zoomToSpan(latitudeSpan, longitudeSpan);
		mc.animateTo(initialCenter);
	}

	/**
	 * 对于没有打开GPS的用户，提示他们进入设置页面开启定位服务
	 */
	public boolean ensureGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			DialogUtils
					.createTwoButtonDialog(
							"温馨提示",
							"您没有开启GPS定位服务，是否进入设置页面开启服务！",
							"取消",
							new GpsDialogCancelListener(BaiduMapHelper.this,
									context),
							"确定",
							new GpsSettingsClickListener(BaiduMapHelper.this,
									context), context);
			// False means a dialog is now showing; the user's choice arrives later through the
			// listeners, not through this return value.
			return false;
		}
		return true;
	}

	/**
	 * 对于没有关闭GPS的用户，提示他们其实应该关闭GPS定位服务以免耗电
	 */
	public void promptDisableGps(Activity activity) {
		LocationManager locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			DialogUtils
					.createTwoButtonDialog(
							"温馨提示",
							"GPS定位服务已开启，是否进入设置页面关闭服务！",
							"取消",
							new GpsCloseClickListener(
									BaiduMapHelper.this, activity),
							"确定",
							new GpsSettingsAndCloseListener(
									BaiduMapHelper.this, activity), activity);
		}
	}
}
