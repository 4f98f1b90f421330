package com.renlenex.onebyone.ui.map.baidumap;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each fix fits the camera to the destination and the user's position; without a destination it
 * centres on the user. As the map's layout listener it fits again once the map has its size, for
 * a fix that came before.
 */
class DetailLocationListener implements LocationListener, Refreshable {

	final BMapDetailActivity activity;
	private GeoPoint here;

	DetailLocationListener(BMapDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		here = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		refresh();
	}

	@Override
	public void refresh() {
		if (here == null) {
			return;
		}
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
