/*
 * Shows one group member, or the guide when the login mode is 1, as a marker on a Google map
 * beside the device's own position. onCreate sets up the map and location provider through
 * initMap, frames any cached fix, subscribes to location updates and then loads the member, either
 * from the intent's JSON or by a network request whose listeners call back into showMember or
 * showMemberPanel. Each fix is stored in preferences with its time so showLeaderMarker can reuse a
 * recent position.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.travel.service.LocationReceiver;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.ui.map.baidumap.BaiduMapHelper;
import com.renlenex.onebyone.ui.widget.PhoneDialogHelper;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class GMapMemberActivity extends BaseFragmentActivity implements LocationListener, OnClickListener {

	/**
	 * The member shown; null until loaded, replaced by MemberInfoListener, and read by
	 * MemberRefreshListener, MapsAppInfoClickListener and the phone click.
	 */
	MemberInfo     member;
	private LocationManager locationManager;
	private Location lastLocation;
	private GoogleMap map;
	private final long minTime = 10000;
	private final float minDistance = 100.0f;
	/**
	 * Points framed by showRoute; each call appends one or two and none are removed, so the
	 * framing covers every point added so far.
	 */
	private List<GoogleMapPoint> points = new ArrayList<GoogleMapPoint>();

	/**
	 * currentLatLng is the device position, live or restored from preferences; leaderLatLng is set
	 * once the member's marker is placed.
	 */
	private LatLng currentLatLng,leaderLatLng;
	private String provider;
	private boolean cameraMoved = false;
	/**
	 * Login type from preferences; 1 fetches the guide from the server, any other value takes the
	 * member from the intent and puts its name in the title.
	 */
	private int mode;
	Marker memberMarker;
	private TextView titleView;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置为无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.google_detail);
		// Must run first: it sets map, provider, lastLocation, mode, titleView and progressDialog,
		// which the following steps use.
		initMap();
		map.setMyLocationEnabled(true);
		// member is still null at this point, so showRoute frames only the cached device point,
		// and onLocationChanged stores it and may centre on it.
		if (lastLocation != null) {
			LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			showRoute(latLng);
			onLocationChanged(lastLocation);
		}
		if (provider != null) {
			locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
		} else {
			UtilToast.showShortToast("请确认您是否开启了定位服务");
		}

		loadMemberData();
	}

	/**
	 * In mode 1 the guide is fetched from the server; otherwise the member is parsed from the
	 * member_map extra, and a missing extra, which Gson parses to null, shows the no-member
	 * dialog.
	 */
	private void loadMemberData() {
		if (mode == 1) {
			titleView.setText(this.getResources().getString(R.string.guide));
			requestMember();
		} else {
			member = new Gson().fromJson(getIntent().getStringExtra("member_map"), MemberInfo.class);
			if (member == null) {
				showNoMemberInfo();
				return;
			}
			showMember(member);
		}

	}

	/**
	 * A null member, or one whose name and telephone are both null or both empty, gets only the
	 * no-guide dialog. Mixed cases pass: a null name with an empty telephone still draws the panel
	 * and marker.
	 */
	void showMember(MemberInfo member) {
		if (member == null) {
			showNoGuideInfo();
		} else {
			if (member.memberName == null && member.telephone == null) {
				showNoGuideInfo();
			} else if ("".equals(member.memberName) && "".equals(member.telephone)) {
				showNoGuideInfo();
			} else {
				showMemberPanel(member);
				showLeaderMarker(member);
			}
		}

	}

	private void showLeaderMarker(MemberInfo member) {
		// A latitude or longitude of exactly 0 counts as no position, so a dialog replaces the
		// marker and leaderLatLng is not updated.
		if (member.latitudeGoogle != 0 && member.longitudeGoogle != 0) {
			leaderLatLng  = new LatLng(member.latitudeGoogle, member.longitudeGoogle);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(leaderLatLng);
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) GMapMemberActivity.this.getResources()
					.getDrawable(R.drawable.map_pop_location)).getBitmap()));
			memberMarker = map.addMarker(markerOptions);
			if (currentLatLng != null && currentLatLng.latitude != 0 && currentLatLng.longitude != 0) {
				showRoute(currentLatLng);
			} else {
				// Otherwise a stored fix is reused while its age in whole hours is at most 12;
				// integer division truncates, so 12 h 59 min gives 12 and is reused, while 13 h
				// centres on the member.
				long time = PreferenceUtils.getLong(this, "gLocation_time");
				long interval = System.currentTimeMillis() - time;
				if (interval / (1000 * 60 * 60) > 12) {
					GoogleMapUtil.moveCameraTo(map, new LatLng(member.latitudeGoogle, member.longitudeGoogle));
				} else {
					String locationStr = PreferenceUtils.getString(this, "gLocation_point");
					Gson gson = new Gson();
					// The JSON is the LatLng written by onLocationChanged; if it parses to null
					// the camera centres on the member instead.
					currentLatLng = gson.fromJson(locationStr, LatLng.class);
					if (currentLatLng != null) {
						showRoute(currentLatLng);
					} else {
						GoogleMapUtil.moveCameraTo(map, new LatLng(member.latitudeGoogle, member.longitudeGoogle));
					}
				}
			}

			map.setInfoWindowAdapter(new MemberInfoWindowAdapter(this, member));
			map.setOnInfoWindowClickListener(infoWindowClickListener);
			memberMarker.showInfoWindow();
			map.setOnMarkerClickListener(markerClickListener);
		} else {
			DialogUtils.showMessageDialog(-1, R.string.dialog_no_leader_location, this); // 没有位置 弹框提示
		}
	}

	OnMarkerClickListener markerClickListener = new MemberMarkerClickListener(this);

	/**
	 * Without a network only an error dialog shows. The request carries the current location and
	 * stored itinerary ids; mode 1 routes the reply to memberListener, which replaces member,
	 * other modes to refreshListener, which redraws only a member with the same id.
	 */
	private void requestMember() {
		if (!NetworkUtils.isNetworkAvailable()) {
			DialogUtils.showMessageDialog("", this.getResources().getString(R.string.net_error_msg), this);
		} else {

			OneByOneTravelApplication application = OneByOneTravelApplication.instance;
			Request request = GenerateRequest.getMemberRequest(LocationReceiver.getInstance().getLocation(),
					PreferenceUtils.getCurrentItineraryMemberId(application),
					PreferenceUtils.getCurrentItineraryTourGroupId(application));
			if (mode == 1){
				OneByOneTravelApplication.instance.sendPost(memberListener, request);
				progressDialog.show();
			} else  {
				OneByOneTravelApplication.instance.sendPost(refreshListener, request);
				progressDialog.show();
			} 
		}
	}

	private ResponseListener memberListener = new MemberInfoListener(this);

	private ResponseListener refreshListener = new MemberRefreshListener(this);

	private void initMap() {
		SupportMapFragment fragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.google_detail);
		map = fragment.getMap();
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(true); // true为打开缩放按钮，false为隐藏
		uiSettings.setZoomGesturesEnabled(true); // false为禁用缩放
		uiSettings.setScrollGesturesEnabled(true); // false为禁用拖拽
		uiSettings.setCompassEnabled(true); // true为打开指南针
		uiSettings.setRotateGesturesEnabled(true); // true为打开旋转
		uiSettings.setTiltGesturesEnabled(true); // true为打开俯视

		// Chooses the best enabled provider for fine accuracy at low power; if none is enabled
		// provider stays null and lastLocation is not read.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		provider = locationManager.getBestProvider(criteria, true);
		if (provider != null) {
			lastLocation = locationManager.getLastKnownLocation(provider);
		}

		mode = PreferenceUtils.getLoginType(this);

		titleView = (TextView) findViewById(R.id.currText);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getResources().getString(R.string.loading));

		TextView button = (TextView) findViewById(R.id.right);
		button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.map_refresh_img));
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		BaiduMapHelper.getInstance().ensureGpsEnabled(this);
	}

	OnInfoWindowClickListener infoWindowClickListener = new MapsAppInfoClickListener(this);

	// 创建底部控件 显示数据
	final void showMemberPanel(MemberInfo m) {

		// Hides the panel under the same both-null or both-empty rule as showMember, then shows
		// each of name and telephone only when non-empty; outside mode 1 the title follows the
		// name.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.bottomPanelLayout);

		TextView phoneView = (TextView) findViewById(R.id.phoneView);
		phoneView.setOnClickListener(this); // 点击拨打电话
		TextView nameView = (TextView) findViewById(R.id.nameView);
		nameView.setOnClickListener(this);

		if (m.memberName == null && m.telephone == null) {
			layout.setVisibility(View.GONE);
		} else if ("".equals(m.memberName) && "".equals(m.telephone)) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}

		if (!"".equals(m.memberName) && m.memberName != null) {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(m.memberName);
			if (mode != 1) {
				titleView.setText(m.memberName);
			}
		} else {
			nameView.setVisibility(View.GONE);
			if (mode != 1) {
				titleView.setText("");
			}
		}
		if (!"".equals(m.telephone) && m.telephone != null) {
			phoneView.setVisibility(View.VISIBLE);
			phoneView.setText(m.telephone);
		} else {
			phoneView.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends the member's coordinates when a member is loaded, then the given point, and animates
	 * to fit them all. Example: onCreate with a cached fix adds 1 point; showLeaderMarker then
	 * adds 2, so 3 points are framed.
	 */
	private void showRoute(LatLng latLng) {

		if (member != null) {
			GoogleMapPoint point = new GoogleMapPoint();
			point.latitude = member.latitudeGoogle;
			point.longitude = member.longitudeGoogle;
			points.add(point);
		}

		GoogleMapPoint point = new GoogleMapPoint();
		point.latitude = latLng.latitude;
		point.longitude = latLng.longitude;
		points.add(point);

		GoogleMapUtil.fitRouteBounds(map, points);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix is saved with its time, which showLeaderMarker reads to decide whether the
		// stored point is still recent.
		if (location != null) {
			currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

			PreferenceUtils.putLong(this, "gLocation_time", System.currentTimeMillis());
			Gson gson = new Gson();
			PreferenceUtils.putString(this, "gLocation_point", gson.toJson(currentLatLng));

			// The camera follows the device only once, and only while no usable member position is
			// known.
			if ((leaderLatLng == null || leaderLatLng.latitude == 0 || leaderLatLng.longitude == 0) 
					&& !cameraMoved) {
				GoogleMapUtil.moveCameraTo(map, currentLatLng);
				cameraMoved = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Registered in onCreate, so released here.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	final void showLookGuideTip() {
		DialogUtils.showMessageDialog(-1, R.string.travel_look_guide_location, this);
	}

	private void showNoGuideInfo() {
		DialogUtils.showMessageDialog(-1, R.string.no_guide_info_msg, this);
	}

	private void showNoMemberInfo() {
		DialogUtils.showMessageDialog(-1, R.string.no_member_info_msg, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phoneView:
			PhoneDialogHelper.showCallDialog(member.telephone, member.memberName, this);
			break;
		case R.id.right:
			requestMember();
			break;
		case R.id.nameView:
			// Only status 1 recentres on the member's marker and reopens its window; with no
			// member position a dialog says so, and any other status shows the look-guide tip.
			int status2 = MemberListFragment.getStatus();
			switch (status2) {
			case 1:
				if (leaderLatLng != null) {
					GoogleMapUtil.moveCameraTo(map, leaderLatLng);
					
					if (memberMarker != null) {
						memberMarker.showInfoWindow();
					}
				}else {
					DialogUtils.showMessageDialog(-1, R.string.dialog_no_leader_location, this); 
				}
				break;

			default:
				showLookGuideTip();
				break;
			}
			break;
		}
	}
}
