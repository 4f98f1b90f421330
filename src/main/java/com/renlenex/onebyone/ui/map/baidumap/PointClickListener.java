package com.renlenex.onebyone.ui.map.baidumap;

import android.view.View;

import com.baidu.mapapi.GeoPoint;

/**
 * A tap on a route marker shows its info bubble at the marker's point.
 */
class PointClickListener implements View.OnClickListener {

	final BMapActivity activity;
	private final GeoPoint point;
	private final StringBuffer info;

	PointClickListener(BMapActivity activity, GeoPoint point, StringBuffer info) {
		this.activity = activity;
		this.point = point;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		activity.addInfoMarker(point, info);
	}
}
