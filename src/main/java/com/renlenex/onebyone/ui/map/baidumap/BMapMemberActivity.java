/*
 * Sets up the Baidu map manager, overlays and title bar in onCreate, then either requests the
 * person to show or reads it from the intent, and passes it through showMember, which fills the
 * bottom panel and places a marker with a label. memberPoint and currentPoint are the shared
 * state: refresh fits both when both exist or centres on the member alone, and runs again after
 * layout passes and on each location fix. Location updates and the own-position overlay are active
 * only between onResume and onPause.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView.LayoutParams;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.travel.service.LocationReceiver;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.ui.widget.PhoneDialogHelper;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu twin of GMapMemberActivity: shows one member, or in mode 1 (tourist) the guide, on a Baidu
 * map next to the device's own position, at the member's Baidu coordinates. The refresh button
 * asks the server again (8102); the name centres the map on the member while the trip is under
 * way, and the phone opens the call choice.
 */
public class BMapMemberActivity extends MapActivity implements MKGeneralListener,
		LocationListener, OnClickListener, Refreshable {

	/**
	 * The person read from the intent; the phone click takes the number and name to call from it.
	 */
	MemberInfo member;
	private BMapManager mapManager;
	private MyMapView mapView;
	private MapController mapController;
	private MyLocationOverlay locationOverlay;
	private PointOverlay memberOverlay;
	private TextView infoView;
	/**
	 * memberPoint is null while the person has no usable position, which makes refresh do nothing;
	 * currentPoint is the device's latest fix.
	 */
	private GeoPoint memberPoint, currentPoint;
	/**
	 * Lets the camera jump to the device's own fix only once while no member point exists.
	 */
	private boolean cameraMoved = false;
	int mode;
	private TextView titleView;
	ProgressDialog progressDialog;
	/**
	 * Listener passed with each request sent by requestMember.
	 */
	private ResponseListener memberListener = new MemberReplyListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidu_detail);
		initMap();
		loadMemberData();
	}

	private void initMap() {
		mapManager = new BMapManager(getApplication());
		// The manager is initialised with the key and this activity as its general listener before
		// it is handed to initMapActivity and started; the map view is looked up only after that.
		mapManager.init(BMapActivity.apiKey, this);
		super.initMapActivity(mapManager);
		mapManager.start();
		mapView = (MyMapView) findViewById(R.id.bmaps);
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		locationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(locationOverlay);
		// Inflated without a parent; showMemberMarker fills it and places it at the member's
		// point.
		infoView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.bmap_marker, null);

		// The login type decides in loadMemberData whether the person is fetched or read from the
		// intent, and in showMemberPanel whether the title follows the name.
		mode = PreferenceUtils.getLoginType(this);
		titleView = (TextView) findViewById(R.id.currText);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));

		TextView button = (TextView) findViewById(R.id.right);
		button.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_refresh_img));
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

		BaiduMapHelper.getInstance().ensureGpsEnabled(this);
	}

	/**
	 * Mode 1 fetches the guide from the server; any other mode reads the member from the
	 * "member_map" extra.
	 */
	private void loadMemberData() {
		if (mode == 1) {
			titleView.setText(getResources().getString(R.string.guide));
			requestMember();
		} else {
			// Gson returns null for a missing extra, which leads to the no-member dialog below.
			member = new Gson().fromJson(getIntent().getStringExtra("member_map"),
					MemberInfo.class);
			if (member == null) {
				DialogUtils.showMessageDialog(-1, R.string.no_member_info_msg, this);
				return;
			}
			showMember(member);
		}
	}

	private void requestMember() {
		if (!NetworkUtils.isNetworkAvailable()) {
			DialogUtils.showMessageDialog("", getResources().getString(R.string.net_error_msg), this);
			return;
		}
		OneByOneTravelApplication application = OneByOneTravelApplication.instance;
		Request request = GenerateRequest.getMemberRequest(LocationReceiver.getInstance().getLocation(),
				PreferenceUtils.getCurrentItineraryMemberId(application),
				PreferenceUtils.getCurrentItineraryTourGroupId(application));
		application.sendPost(memberListener, request);
		// The progress dialog is shown only after the request is sent; with no network the method
		// returns before reaching it.
		progressDialog.show();
	}

	/**
	 * A member whose name and telephone are both null, or both empty, counts as having no info.
	 */
	void showMember(MemberInfo m) {
		// For example name "" with telephone null matches neither test and goes on, after which
		// showMemberPanel treats both as missing and hides the whole panel.
		if (m == null || (m.memberName == null && m.telephone == null)
				|| ("".equals(m.memberName) && "".equals(m.telephone))) {
			DialogUtils.showMessageDialog(-1, R.string.no_guide_info_msg, this);
			return;
		}
		showMemberPanel(m);
		showMemberMarker(m);
	}

	final void showMemberPanel(MemberInfo m) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.bottomPanelLayout);
		TextView phoneView = (TextView) findViewById(R.id.phoneView);
		phoneView.setOnClickListener(this);
		TextView nameView = (TextView) findViewById(R.id.nameView);
		nameView.setOnClickListener(this);

		boolean noName = m.memberName == null || "".equals(m.memberName);
		boolean noPhone = m.telephone == null || "".equals(m.telephone);
		layout.setVisibility(noName && noPhone ? View.GONE : View.VISIBLE);
		nameView.setVisibility(noName ? View.GONE : View.VISIBLE);
		nameView.setText(noName ? "" : m.memberName);
		// In mode 1 the title keeps the guide label set in loadMemberData.
		if (mode != 1) {
			titleView.setText(noName ? "" : m.memberName);
		}
		phoneView.setVisibility(noPhone ? View.GONE : View.VISIBLE);
		phoneView.setText(noPhone ? "" : m.telephone);
	}

	private void showMemberMarker(MemberInfo m) {
		// A coordinate of exactly 0 on either axis is treated as no location.
		if (m.latitudeBaidu == 0 || m.longitudeBaidu == 0) {
			memberPoint = null;
			DialogUtils.showMessageDialog(-1, R.string.dialog_no_leader_location, this);
			return;
		}
		// GeoPoint takes microdegrees as ints, so latitude 39.9 becomes 39900000; the cast
		// truncates anything finer.
		memberPoint = new GeoPoint((int) (m.latitudeBaidu * 1E6), (int) (m.longitudeBaidu * 1E6));
		// The previous marker is removed first so repeated requests do not stack markers.
		if (memberOverlay != null) {
			mapView.getOverlays().remove(memberOverlay);
		}
		memberOverlay = new PointOverlay(getResources().getDrawable(R.drawable.map_pop_location),
				memberPoint);
		mapView.getOverlays().add(memberOverlay);

		// The bubble shows the name and the time of the position, like the Google info window.
		MapViewUtils.replaceLabel(mapView, infoView, (m.memberName == null ? "" : m.memberName)
				+ "\n" + (m.patisionTime == null ? "" : m.patisionTime), 0);
		LayoutParams layoutParam = (LayoutParams) infoView.getLayoutParams();
		// Setting the label's layout point to memberPoint keeps the bubble over the marker as the
		// map moves.
		layoutParam.point = memberPoint;
		mapView.updateViewLayout(infoView, layoutParam);
		infoView.setVisibility(View.VISIBLE);

		// Fitted now and after each layout pass, which settles once the camera holds the points.
		mapView.setOnLayoutFinishListener(this);
		refresh();
	}

	/**
	 * Fits the camera to the member and the device's fix, or centres it on the member.
	 */
	@Override
	public void refresh() {
		if (memberPoint == null) {
			return;
		}
		// With both points the camera is fitted to show them together; without a fix it only pans
		// to the member.
		if (currentPoint != null) {
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			points.add(memberPoint);
			points.add(currentPoint);
			BaiduMapHelper.getInstance().fitPoints(mapController, points);
		} else {
			mapController.animateTo(memberPoint);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		// Same microdegree conversion as the member point.
		currentPoint = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		// With a member point the camera is refitted on every fix; otherwise it follows the device
		// only on its first fix.
		if (memberPoint != null) {
			refresh();
		} else if (!cameraMoved) {
			mapController.animateTo(currentPoint);
			cameraMoved = true;
		}
	}

	final void showLookGuideTip() {
		DialogUtils.showMessageDialog(-1, R.string.travel_look_guide_location, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phoneView:
			PhoneDialogHelper.showCallDialog(member.telephone, member.memberName, this);
			break;
		case R.id.right:
			// The refresh button sends a new request whatever the mode.
			requestMember();
			break;
		case R.id.nameView:
			// Jumping to the member needs the trip under way (status2 == 1).
			if (MemberListFragment.getStatus() != 1) {
				showLookGuideTip();
			} else if (memberPoint != null) {
				mapController.animateTo(memberPoint);
				infoView.setVisibility(View.VISIBLE);
			} else {
				DialogUtils.showMessageDialog(-1, R.string.dialog_no_leader_location, this);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(this, this.getClass().getSimpleName());
		// Updates registered here are removed in onPause, so fixes reach onLocationChanged only
		// while the screen is in front.
		mapManager.getLocationManager().requestLocationUpdates(this);
		locationOverlay.enableMyLocation();
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this, this.getClass().getSimpleName());
		mapManager.getLocationManager().removeUpdates(this);
		locationOverlay.disableMyLocation();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The manager started in initMap is destroyed before the activity itself.
		mapManager.destroy();
		super.onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onGetNetworkState(int iError) {
		// Every network error code gives the same toast.
		UtilToast.showShortToast("您的网络出错啦！");
	}

	@Override
	public void onGetPermissionState(int iError) {
		// Only code 300 is answered, with a toast about the authorisation key; other permission
		// codes are ignored.
		if (iError == 300) {
			UtilToast.showShortToast("授权Key错误！");
		}
	}
}
