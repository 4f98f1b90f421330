/*
 * Receives location fixes from the Baidu location SDK and hands each usable fix to the owning
 * GPSService, which keeps it as its last location and then sends it on.
 */
package com.renlenex.onebyone.travel.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.renlenex.onebyone.log.AppLog;

/**
 * 百度定位Listener
 */
class BaiduLocationListener implements BDLocationListener {

	final GPSService service;
	
	BaiduLocationListener(GPSService service) {
		this.service = service;
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes whose latitude equals Double.MAX_VALUE or whose longitude equals Double.MIN_VALUE
		// are dropped without any log or callback.
		if (location.getLatitude() != Double.MAX_VALUE && location.getLongitude() != Double.MIN_VALUE) {
			AppLog.log("MSG", "百度定位获取了最新的位置信息 onReceiveLocation:" + location.getLatitude() + "," + location.getLongitude());
			// Stored before sending, so sendMyLocation and later readers of lastLocation see the
			// same fix.
			service.lastLocation = location;
			service.sendMyLocation(location);
		}
	}

}
