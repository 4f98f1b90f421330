package com.renlenex.onebyone.ui.map.baidumap;

/**
 * After each layout pass, fits the camera to the shown markers. Once the camera holds them, the
 * fit changes nothing and no further layout follows.
 */
class MapLayoutListener implements Refreshable {

	final BMapActivity activity;

	MapLayoutListener(BMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh() {
		if (!activity.geoPoints.isEmpty()) {
			BaiduMapHelper.getInstance().fitPoints(activity.mapController,
					activity.geoPoints);
		}
	}
}
