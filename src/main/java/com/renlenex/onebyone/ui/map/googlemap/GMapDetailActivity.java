/*
 * Shows one itinerary place on a Google map together with the user's position. onCreate reads the
 * place's coordinates and name through initMap and readExtras, and picks a location provider. It
 * then adds a marker for the place and fits the camera to the place and each known device
 * position. routePoints is shared: every showLocation call appends the place and the new device
 * position, and fitBounds frames all points gathered so far. The activity registers itself for
 * location updates in onCreate and removes them in onDestroy.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.map.baidumap.BaiduMapHelper;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:行程定位景点具体信息
 * 
 */

public class GMapDetailActivity extends BaseFragmentActivity implements
		LocationListener {
	// 经度
	private double longitude;
	// 纬度
	private double latitude;
	// 名称
	private String name;
	// 当前位置
	private TextView nameView;

	// 定位相关，刷新时间和距离
	private LocationManager locationManager;
	/**
	 * Passed to requestLocationUpdates: updates come at most every 10,000 ms and only after a move
	 * of at least 100 m.
	 */
	private final long minTimeMs = 10000;
	private final float minDistance = 100;
	private String provider;
	// 当前位置点
	private Location lastLocation;
	// 地图
	private GoogleMap map;
	private LatLng position;
	/**
	 * This list only grows, and each fit uses every point collected since onCreate, so earlier
	 * positions stay in the frame.
	 */
	private List<GoogleMapPoint> routePoints = new ArrayList<GoogleMapPoint>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.google_detail);

		initMap();
		// Both coordinates must be non-zero, so a place on the equator or the prime meridian gets
		// no marker. Missing extras default to 0 and also skip this block.
		if (latitude != 0 && longitude != 0) {
			position = new LatLng(latitude, longitude);
			// itemType chooses the icon; the label is empty because a single place needs no
			// number.
			int type = getIntent().getIntExtra("itemType", 0);
			MarkerOptions options = new MarkerOptions();
			options.position(position);
			options.title(name);
			options.icon(BitmapDescriptorFactory.fromBitmap(
					GoogleMapUtil.createMarkerIcon(this, type, "")));
			map.addMarker(options);
			GoogleMapPoint point = new GoogleMapPoint();
			point.latitude = latitude;
			point.longitude = longitude;
			routePoints.add(point);
			fitBounds(routePoints);
		}

		map.setOnMarkerClickListener(null);
		// 显示我的位置按钮
		map.setMyLocationEnabled(true);
		// Both calls reach showLocation, so the place and the last known position are each
		// appended twice before the camera fits them.
		if (lastLocation != null) {
			showLocation(lastLocation);
			onLocationChanged(lastLocation);
		}

		// provider is null when no enabled provider is available. In that case no updates are
		// requested and a toast asks the user to check location services.
		if (provider != null) {
			// 注册监听函数
			locationManager.requestLocationUpdates(provider, minTimeMs,
					minDistance, this);
		} else {
			UtilToast.showShortToast("请确认您是否开启了定位服务");
		}
	}

	/**
	 * 显示定位点
	 * 
	 * @param lastLocation
	 */
	private void showLocation(Location lastLocation) {
		GoogleMapPoint target = new GoogleMapPoint();
		target.latitude = latitude;
		target.longitude = longitude;
		routePoints.add(target);
		GoogleMapPoint point = new GoogleMapPoint();
		point.latitude = lastLocation.getLatitude();
		point.longitude = lastLocation.getLongitude();
		routePoints.add(point);
		fitBounds(routePoints);
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.google_detail)).getMap();
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		UiSettings settings = map.getUiSettings();
		settings.setZoomControlsEnabled(true);
		settings.setZoomGesturesEnabled(true);
		settings.setScrollGesturesEnabled(true);
		settings.setCompassEnabled(true);
		settings.setRotateGesturesEnabled(true);
		settings.setTiltGesturesEnabled(true);
		readExtras();
		// 获取位置管理服务
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 查找到服务信息
		Criteria criteria = new Criteria();
		// Fine accuracy and low power are preferences only. With enabledOnly set to true,
		// getBestProvider returns only enabled providers and relaxes the criteria when none match.
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位提供者
		if (provider != null) {
			lastLocation = locationManager.getLastKnownLocation(provider);
		}
	}

	/**
	 * 读取中转景点位置信息
	 */
	private void readExtras() {
		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		name = getIntent().getStringExtra("name");
		// The GPS prompt runs here only for its dialog, and its return value is ignored, so the
		// map keeps loading while the dialog is shown.
		BaiduMapHelper.getInstance().ensureGpsEnabled(this);
		nameView = (TextView) findViewById(R.id.currText);
		nameView.setText(name);
	}

	/**
	 * 地图聚焦点取点
	 * 
	 * @param fitPoints
	 */
	private void fitBounds(List<GoogleMapPoint> fitPoints) {
		// An empty list is skipped, because LatLngBounds.Builder.build throws when no point is
		// included. The fixed 400 by 400 pixel size means the map does not need to be laid out
		// first.
		if (fitPoints.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (GoogleMapPoint point : fitPoints) {
				builder.include(new LatLng(point.latitude, point.longitude));
			}
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
					builder.build(), 400, 400, 30);
			this.map.animateCamera(cu);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Registered in onCreate, so released here.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each update appends two points and fits the camera again, so the view widens to cover
		// the place and every position reported so far.
		showLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras) {
	}
}
