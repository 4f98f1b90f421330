package com.renlenex.onebyone.ui.map.baidumap;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each fix fits the camera to the destination and the user's position; without a destination it
 * centres on the user.
 */
class DetailLocationListener implements LocationListener {

	final BMapDetailActivity activity;

	DetailLocationListener(BMapDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		GeoPoint here = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		if (activity.destination == null) {
			activity.mapController.animateTo(here);
			return;
		}
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		points.add(activity.destination);
		points.add(here);
		BaiduMapHelper.getInstance().fitPoints(activity.mapController, points);
	}
}
