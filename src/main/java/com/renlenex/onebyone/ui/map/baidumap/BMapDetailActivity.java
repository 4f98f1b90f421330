/*
 * Shows one destination from the intent extras on a Baidu map, along with the user's own location
 * and compass. initMap reads the coordinates and name and asks for GPS. onCreate then adds a
 * destination overlay when it has coordinates, plus a location overlay. A single
 * DetailLocationListener serves as both the location listener and the layout-finish listener.
 * Location updates and the overlay's location and compass are turned on in onResume, turned off in
 * onPause, and the manager is destroyed in onDestroy.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mobstat.StatService;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.GeoUtils;
import com.renlenex.onebyone.utils.UtilToast;

public class BMapDetailActivity extends MapActivity implements MKGeneralListener {

	private TextView nameView;
	MapController mapController;
	private BMapManager mapManager;
	private MyMapView mapView;
	double longitude, latitude;
	private LocationListener locationListener;
	private MyLocationOverlay locationOverlay;
	private String name;
	GeoPoint destination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidu_detail);
		initMap();
		// Both coordinates must be non-zero. A missing extra defaults to 0, so then no destination
		// marker is added.
		if (latitude != 0 && longitude != 0) {
			destination = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			Drawable d = null;
			// Item type 5 gets the meeting-point icon, and anything else gets marker_1.
			// Map2Activity's detail intent sets no "itemType", so from there the default 0 picks
			// marker_1.
			int iconType=getIntent().getIntExtra("itemType", 0);
			if(iconType==5){
				d = getResources()
						.getDrawable(R.drawable.marker_meeting_point);
			}else{
				d = getResources().getDrawable(R.drawable.marker_1);
			}
			PointOverlay poi = new PointOverlay(d, destination);
			mapView.getOverlays().add(poi);
		}
		locationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(locationOverlay);
		// The same object gets location updates through locationListener and layout callbacks from
		// the map view.
		DetailLocationListener detailListener = new DetailLocationListener(this);
		locationListener = detailListener;
		mapView.setOnLayoutFinishListener(detailListener);
	}

	private void initMap() {
		mapManager = new BMapManager(getApplication());
		mapManager.init(BMapActivity.apiKey, this);
		super.initMapActivity(mapManager);
		mapManager.start();
		mapView = (MyMapView) findViewById(R.id.bmaps);
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		Intent intent = getIntent();
		longitude = intent.getDoubleExtra("longitude", 0);
		latitude = intent.getDoubleExtra("latitude", 0);
		name = intent.getStringExtra("name");

		// The GPS check runs during onCreate, before the destination overlay is added.
		BaiduMapHelper.getInstance().ensureGpsEnabled(this);
		nameView = (TextView) findViewById(R.id.currText);
		nameView.setText(name);
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, this.getClass().getSimpleName());
		// These undo the registrations made in onResume, so location updates and the compass stop
		// while the page is paused.
		mapManager.getLocationManager().removeUpdates(locationListener);
		locationOverlay.disableMyLocation();
		locationOverlay.disableCompass();
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(this, this.getClass().getSimpleName());
		mapManager.getLocationManager().requestLocationUpdates(locationListener);
		locationOverlay.enableMyLocation();
		locationOverlay.enableCompass();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// This page created its own manager in initMap, and it is destroyed here.
		mapManager.destroy();
		super.onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onGetNetworkState(int iError) {
		UtilToast.showShortToast("您的网络出错啦！");
	}

	@Override
	public void onGetPermissionState(int iError) {
		if (iError == 300) {
			UtilToast.showShortToast("授权Key错误！");
		}
	}

	/**
	 * Every key is reported as handled after super runs; Back also prompts about turning GPS off.
	 * With GPS on, super does not see Back: the prompt's buttons close the page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || !GeoUtils.isGpsEnabled(this)) {
			super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			BaiduMapHelper.getInstance().promptDisableGps(this);
			break;
		}
		}
		return true;
	}

}
