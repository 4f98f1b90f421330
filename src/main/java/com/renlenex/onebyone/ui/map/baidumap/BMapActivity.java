/*
 * Shows an itinerary's places as numbered markers on a Baidu map, for one day or for the whole
 * route. onCreate first runs initMap, which sets up the map, views and dayIndex. loadRoutePoints
 * then flattens the itinerary's days from the database into routePoints, and filterDayPoints
 * copies the chosen day's points into dayPoints. Checking a day radio button fires
 * dayCheckListener. onLayoutFinished draws either dayPoints or routePoints according to showRoute.
 * Each marker carries a "name,itemType,itemId," string that addInfoMarker parses to show a
 * clickable info bubble.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView.LayoutParams;
import com.baidu.mobstat.StatService;
import com.renlenex.onebyone.data.db.ItenarayItemDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ItineraryRoute;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.itinerary.ItineraryActivity;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BMapActivity extends MapActivity implements MKGeneralListener {

	/**
	 * This static key is also read by BMapDetailActivity when it starts its own manager.
	 */
	public static String apiKey = "YOUR_BAIDU_MAP_API_KEY";
	private MyMapView mapView;
	private TextView infoView;
	private TextView markerView;
	private String itineraryId;
	private int dayIndex;
	private RadioGroup dayRadioGroup;
	MapController mapController;
	/**
	 * These hold the last ACTION_DOWN position, which dispatchTouchEvent compares with ACTION_UP
	 * to tell a tap from a drag.
	 */
	float lastTouchX;
	float lastTouchY;
	/**
	 * When false, onLayoutFinished draws dayPoints; when true, it draws the whole routePoints
	 * list.
	 */
	boolean showRoute = false;
	/**
	 * Collects the position of each marker that had non-zero coordinates, across every call to the
	 * two add*Markers methods.
	 */
	List<GeoPoint> geoPoints;
	private ArrayList<BaiduMapPoint> dayPoints = new ArrayList<BaiduMapPoint>();
	private ArrayList<BaiduMapPoint> routePoints = new ArrayList<BaiduMapPoint>();
	/**
	 * Both listeners keep a reference to this activity so they can call its package-level methods.
	 */
	RadioGroup.OnCheckedChangeListener dayCheckListener = new RadioModeListener(this);
	Refreshable layoutListener = new MapLayoutListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidu_map);
		itineraryId = getIntent().getStringExtra("itineraryId");
		initMap();
		loadRoutePoints();
		filterDayPoints();
		// The radio listener is already registered in initMap, so this check triggers it. dayIndex
		// > 0 selects one day; 0 or a negative value selects the whole route.
		if (dayIndex > 0) {
			dayRadioGroup.check(R.id.one_day);
		} else {
			dayRadioGroup.check(R.id.all_day);
		}
	}

	/**
	 * Any view other than R.id.cur reopens ItineraryActivity for this itinerary, clearing the
	 * activities above it. Both paths finish this page.
	 */
	public void onClick(View view) {
		if (view.getId() != R.id.cur) {
			Intent intent = new Intent();
			intent.setClass(this, ItineraryActivity.class);
			intent.putExtra("itinerary_id", itineraryId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	private void initMap() {
		// The manager is initialized with the key and with this activity as the general listener,
		// handed to initMapActivity, and started, all before the map view is looked up.
		BMapManager mapManager = new BMapManager(getApplication());
		mapManager.init(apiKey, this);
		super.initMapActivity(mapManager);
		mapManager.start();
		mapView = (MyMapView) findViewById(R.id.bmaps);
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		geoPoints = new ArrayList<GeoPoint>();
		// One info bubble view is inflated here and reused by every addInfoMarker call.
		infoView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.bmap_marker, null);
		dayRadioGroup = (RadioGroup) findViewById(R.id.day_layout);
		dayRadioGroup.setOnCheckedChangeListener(dayCheckListener);
		// dayIndex must be set here, because filterDayPoints and the radio selection in onCreate
		// read it after initMap. A negative value hides the one-day button but keeps its space.
		dayIndex = getIntent().getIntExtra("dayIndex", 0);
		if (dayIndex < 0) {
			findViewById(R.id.one_day).setVisibility(View.INVISIBLE);
		}
	}

	private void loadRoutePoints() {
		String item = getIntent().getStringExtra("itineraryId");
		try {
			// convertToRoute groups the itinerary's items into days. Each ItineraryRoute has a
			// dayIndex, a scheduleDate and its own ordered routeItems.
			List<ItineraryRoute> list = ItenarayItemDatabase.convertToRoute(
					new ItenarayItemDatabase().getItemsByItenarayId(item)).routeItems;
			// 有可能有不存在的相关的itineraryId
			routePoints = new ArrayList<BaiduMapPoint>();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// Days are flattened in list order, and each item is tagged with its day.
					// Example: day 1 with 2 items and day 2 with 3 gives 5 points, the first two
					// tagged 1 and the last three tagged 2.
					int dayIndex = list.get(i).dayIndex;
					for (int j = 0; j < list.get(i).routeItems.size(); j++) {
						BaiduMapPoint point = new BaiduMapPoint();
						point.longitude = list.get(i).routeItems.get(j).longitudeBaidu;
						point.latitude = list.get(i).routeItems.get(j).latitudeBaidu;
						point.itemType = list.get(i).routeItems.get(j).itemType;
						point.itemId=list.get(i).routeItems.get(j).itemId;
						point.name=list.get(i).routeItems.get(j).name;
						point.scheduleDate = list.get(i).scheduleDate;
						point.dayIndex = dayIndex;
						routePoints.add(point);
					}
				}
			}
		} catch (OpenDatabaseException e) {
			// If opening the database fails, routePoints keeps its earlier empty list, so nothing
			// is drawn.
			e.printStackTrace();
		}
	}

	private void filterDayPoints() {
		if (routePoints != null && routePoints.size() > 0) {
			for (int i = 0; i < routePoints.size(); i++) {
				BaiduMapPoint tempPoint = new BaiduMapPoint();
				tempPoint.scheduleDate = routePoints.get(i).scheduleDate;
				tempPoint.longitude = routePoints.get(i).longitude;
				tempPoint.latitude = routePoints.get(i).latitude;
				tempPoint.itemType = routePoints.get(i).itemType;
				tempPoint.itemId = routePoints.get(i).itemId;
				tempPoint.name = routePoints.get(i).name;
				// index is the 1-based position in the whole route, so a day's markers carry the
				// same numbers as in the route view.
				tempPoint.index = i + 1;
				// Example: with days [1,1,2,2,2] and dayIndex 2, dayPoints gets three points
				// numbered 3, 4 and 5. A dayIndex of 0 only matches points tagged with day 0.
				if (routePoints.get(i).dayIndex == dayIndex) {
					dayPoints.add(tempPoint);
				}
			}
		}
	}

	/**
	 * Registers layoutListener again on every call. With an empty route nothing is drawn in either
	 * mode.
	 */
	final void onLayoutFinished() {
		mapView.setOnLayoutFinishListener(layoutListener);
		if (routePoints != null && routePoints.size() > 0) {
			if (!showRoute) {// 显示这一天的
				addDayMarkers(dayPoints);
			} else {// 显示路线
				addRouteMarkers(routePoints);
			}
		}
	}

	private void addDayMarkers(ArrayList<BaiduMapPoint> points) {
		for (int i = 0; i < points.size(); i++) {
			GeoPoint marker = null;
			// A point at exactly 0,0 is treated as having no position: marker stays null but is
			// still passed to addMarker. GeoPoint takes microdegrees, so 39.915 becomes 39915000,
			// and the cast cuts off any remaining fraction.
			if (points.get(i).latitude != 0 || points.get(i).longitude != 0) {
				marker = new GeoPoint((int) (points.get(i).latitude * 1000000),
						(int) (points.get(i).longitude * 1000000));
				geoPoints.add(marker);
			}

			// addInfoMarker splits this string on commas and reads fields 0 to 2, so those fields
			// only line up when the name holds no comma.
			StringBuffer info = new StringBuffer();
			info.append(points.get(i).name).append(",")
					.append(points.get(i).itemType).append(",")
					.append(points.get(i).itemId).append(",");
			int index = points.get(i).index;
			// Item type 5 gets the meeting-point icon with no number; every other type shows its
			// whole-route number.
			if (points.get(i).itemType == 5) {
				addMarker(marker, "", info, getResources().getDrawable(
						R.drawable.marker_meeting_point));
			} else {
				addMarker(marker, index + "", info, getResources().getDrawable(
						R.drawable.marker_1));
			}
		}
	}

	private void addRouteMarkers(ArrayList<BaiduMapPoint> points) {
		for (int i = 0; i < points.size(); i++) {
			GeoPoint marker = null;
			if (points.get(i).latitude != 0 || points.get(i).longitude != 0) {
				marker = new GeoPoint((int) (points.get(i).latitude * 1000000),
						(int) (points.get(i).longitude * 1000000));
				geoPoints.add(marker);
			}

			StringBuffer info = new StringBuffer();
			info.append(points.get(i).name).append(",")
					.append(points.get(i).itemType).append(",")
					.append(points.get(i).itemId).append(",");
			if (points.get(i).itemType == 5) {
				addMarker(marker, "", info, getResources().getDrawable(
						R.drawable.marker_meeting_point));
			} else {
				// i + 1 is the position in routePoints, the same value filterDayPoints stores as
				// index, so a place keeps its number in both views.
				addMarker(marker, (i + 1) + "", info, getResources()
						.getDrawable(R.drawable.marker_1));
			}
		}
	}

	/**
	 * Each call inflates a new icon view, adds it to the map, then moves it to point through its
	 * map layout params. The markerView field only keeps the most recent one.
	 */
	public void addMarker(GeoPoint point, String text, StringBuffer info,
			Drawable d) {
		markerView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.bmap_icon, null);
		MapViewUtils.addLabel(mapView, markerView, text);
		LayoutParams layoutParam = (LayoutParams) markerView.getLayoutParams();
		layoutParam.point = point;
		mapView.updateViewLayout(markerView, layoutParam);
		markerView.setVisibility(View.VISIBLE);
		markerView.setBackgroundDrawable(d);
		markerView.setOnClickListener(new PointClickListener(this, point, info));
	}

	/**
	 * Field 1 was written from an int in add*Markers, so parseInt reads it back. The single
	 * infoView is relabelled and moved, so only one bubble shows at a time.
	 */
	final void addInfoMarker(GeoPoint point, StringBuffer info) {
		String[] scheduleInfo = info.toString().split(",");
		String name = scheduleInfo[0];
		int itemType = Integer.parseInt(scheduleInfo[1]);
		String itemId = scheduleInfo[2];
		MapViewUtils
				.replaceLabel(mapView, infoView, name, R.layout.bmap_marker);
		LayoutParams layoutParam = (LayoutParams) infoView.getLayoutParams();
		layoutParam.point = point;
		mapView.updateViewLayout(infoView, layoutParam);
		infoView.setVisibility(View.VISIBLE);
		infoView.setOnClickListener(new ScenicClickListener(this, itemId,
				itemType, name));
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onGetNetworkState(int iError) {
		// The same toast is shown for every error code.
		UtilToast.showShortToast("您的网络出错啦！");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, this.getClass().getSimpleName());
		// The bubble hidden by an earlier tap is shown again when the page comes back.
		if(infoView!=null){
			infoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, this.getClass().getSimpleName());
	}

	@Override
	public void onGetPermissionState(int iError) {
		// Only code 300 produces a toast; other codes are ignored.
		if (iError == 300) {
			UtilToast.showShortToast("授权Key错误！");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A tap means the finger moved less than 10 px on both axes. Example: down at (100,100),
		// up at (106,108) gives d = 8, so the bubble is hidden; up at (100,115) gives d = 15 and
		// counts as a drag. Every event still reaches super.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float d = Math.max(Math.abs(ev.getX() - lastTouchX),
					Math.abs(ev.getY() - lastTouchY));
			if (d < 10f) { // 单击事件
				if (infoView != null) {
					infoView.setVisibility(View.GONE);
				}
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Removes every child except the one at index 0, from the end backwards, so the remaining
	 * indices stay valid. Example: with 4 children it removes indices 3, 2 and 1. With 1 or 0
	 * children nothing is removed.
	 */
	final void clearMarkers() {
		int count = mapView.getChildCount();
		if (count - 1 > 0) {
			for (int i = 1; i < count; i++) {
				mapView.removeViewAt(count - i);
			}
		}
		mapView.invalidate();
	}

}
