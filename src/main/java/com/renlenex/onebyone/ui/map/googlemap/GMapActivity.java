/*
 * Shows a stored itinerary on a Google map. onCreate reads the itinerary id and day index from the
 * intent and loads the itinerary's items from ItenarayItemDatabase into allPoints. It then copies
 * the chosen day's points into dayPoints and checks a radio button, which notifies checkListener.
 * drawMarkers adds numbered markers for dayPoints or allPoints, chosen by showAllDays, and
 * animates the camera to fit them. The order of calls matters: initMap must set dayIndex and
 * dayGroup before buildDayPoints runs and before the radio button is checked.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renlenex.onebyone.data.db.ItenarayItemDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ItenarayItem;
import com.renlenex.onebyone.data.model.ItineraryRoute;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.itinerary.ItineraryActivity;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:谷歌地图行程定位
 * 
 */
public class GMapActivity extends BaseFragmentActivity {

	// 地图相关
	GoogleMap map;
	/**
	 * Selects the list that drawMarkers shows: false shows the selected day, true shows every day.
	 */
	boolean showAllDays = false;
	// 行程id
	private String itineraryId;

	/**
	 * The day to show, read from the "dayIndex" extra in initDayLayout. It is 0 when the extra is
	 * absent, and a negative value hides the single-day option.
	 */
	private int dayIndex;
	private RadioGroup dayGroup;
	/**
	 * Filled by buildDayPoints with copies of the allPoints entries whose dayIndex matches, each
	 * keeping its number from the whole itinerary.
	 */
	private ArrayList<GoogleMapPoint> dayPoints = new ArrayList<GoogleMapPoint>();
	private ArrayList<GoogleMapPoint> allPoints = new ArrayList<GoogleMapPoint>();
	// 第几天行程监听
	RadioGroup.OnCheckedChangeListener checkListener = new CheckedChangeListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.google_maps);
		itineraryId = getIntent().getStringExtra("itineraryId");
		initMap();
		loadRoutes();
		buildDayPoints();
		// A positive dayIndex opens on the single-day tab; 0 or a negative value opens on the
		// all-days tab. The check happens after the data is loaded, so checkListener is notified
		// when the point lists are already filled.
		if (dayIndex > 0) {
			dayGroup.check(R.id.one_day);
		} else {
			dayGroup.check(R.id.all_day);
		}
		map.setInfoWindowAdapter(new MarkerInfoAdapter(this));
		map.setOnInfoWindowClickListener(new ScenicInfoClickListener(this));
	}

	/**
	 * 返回按钮监听事件
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		// The button with id cur only closes this screen. Any other button first returns to
		// ItineraryActivity for this itinerary, where CLEAR_TOP drops any activities above an
		// existing instance.
		if (view.getId() != R.id.cur) {
			Intent intent = new Intent();
			intent.setClass(this, ItineraryActivity.class);
			intent.putExtra("itinerary_id", this.itineraryId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.google_map)).getMap();
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		UiSettings settings = map.getUiSettings();
		settings.setZoomControlsEnabled(true);
		settings.setZoomGesturesEnabled(true);
		settings.setScrollGesturesEnabled(true);
		settings.setCompassEnabled(true);
		settings.setRotateGesturesEnabled(true);
		settings.setTiltGesturesEnabled(true);
		// initDayLayout runs here so that dayIndex is read before loadRoutes and buildDayPoints
		// use it.
		initDayLayout();
	}

	/**
	 * 初始化按天切换的布局
	 */
	private void initDayLayout() {
		dayGroup = (RadioGroup) findViewById(R.id.day_layout);
		dayGroup.setOnCheckedChangeListener(checkListener);
		dayIndex = getIntent().getIntExtra("dayIndex", 0);
		// A negative dayIndex means no single day applies. The one-day button is hidden but keeps
		// its layout space, because INVISIBLE is used rather than GONE.
		if (dayIndex < 0) {
			findViewById(R.id.one_day).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 加载路由数据
	 */
	private void loadRoutes() {
		String itinerId = getIntent().getStringExtra("itineraryId");
		// A missing id, an empty item list or an empty route list each end in a data-load-failure
		// toast and leave allPoints empty. A failure to open the database is only logged.
		if (itinerId == null) {
			UtilToast
					.showShortToast(getResources().getString(R.string.data_load_failure));
		} else {
			try {
				ItenarayItemDatabase database = new ItenarayItemDatabase();
				List<ItenarayItem> items = database.getItemsByItenarayId(itinerId);
				if (items != null && items.size() > 0) {
					// convertToRoute groups the items into routes. Each route supplies its
					// dayIndex and scheduleDate, and each route item supplies its coordinates,
					// type, id and name.
					List<ItineraryRoute> routes = ItenarayItemDatabase
							.convertToRoute(items).routeItems;
					if (routes != null && routes.size() > 0) {
						// allPoints is rebuilt as one flat list in route order, so a point's
						// position in it later becomes its marker number.
						this.allPoints = new ArrayList<GoogleMapPoint>();
						if (routes != null) {
							for (int i = 0; i < routes.size(); i++) {
								// This local dayIndex shadows the field, and the field is not
								// changed here.
								int dayIndex = routes.get(i).dayIndex;
								for (int j = 0; j < routes.get(i).routeItems
										.size(); j++) {
									GoogleMapPoint point = new GoogleMapPoint();
									point.longitude = routes.get(i).routeItems.get(j)
											.longitudeGoogle;
									point.latitude = routes.get(i).routeItems.get(j)
											.latitudeGoogle;
									point.itemType = routes.get(i).routeItems.get(j).itemType;
									point.itemId = routes.get(i).routeItems.get(j).itemId;
									point.name = routes.get(i).routeItems.get(j).name;
									point.scheduleDate = routes.get(i).scheduleDate;
									point.dayIndex = dayIndex;
									allPoints.add(point);
								}
							}
						}
					} else {
						UtilToast
								.showShortToast(getResources().getString(
										R.string.data_load_failure));
					}
				} else {
					UtilToast.showShortToast(getResources().getString(
							R.string.data_load_failure));
				}
			} catch (OpenDatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 封装显示数据
	 */
	private void buildDayPoints() {
		// With no loaded points there is nothing to filter, so dayPoints stays empty.
		if (this.allPoints == null || this.allPoints.size() <= 0) {
			return;
		}
		for (int i = 0; i < this.allPoints.size(); i++) {
			GoogleMapPoint point = new GoogleMapPoint();
			point.scheduleDate = this.allPoints.get(i).scheduleDate;
			point.longitude = this.allPoints.get(i).longitude;
			point.latitude = this.allPoints.get(i).latitude;
			point.itemType = this.allPoints.get(i).itemType;
			point.itemId = this.allPoints.get(i).itemId;
			point.name = this.allPoints.get(i).name;
			// index counts from 1 across the whole itinerary, not per day. For example, if day 1
			// holds three points, the first point of day 2 is numbered 4.
			point.index = i + 1;
			// The day is matched exactly, so a dayIndex that no route carries leaves dayPoints
			// empty.
			if (this.allPoints.get(i).dayIndex == this.dayIndex) {
				this.dayPoints.add(point);
			}
		}
	}

	/**
	 * 在地图上添加行程标注
	 */
	final void drawMarkers() {
		// Returns early when nothing was loaded. This method never clears markers that are already
		// on the map.
		if (this.allPoints == null || this.allPoints.size() <= 0) {
			return;
		}
		if (!this.showAllDays) {
			addDayMarkers(this.dayPoints);
		} else {
			addAllMarkers(this.allPoints);
		}
	}

	/**
	 * 按天添加标注物
	 * 
	 * @param dayPoints
	 */
	private void addDayMarkers(ArrayList<GoogleMapPoint> dayPoints) {
		ArrayList<GoogleMapPoint> fitPoints = new ArrayList<GoogleMapPoint>();
		for (int i = 0; i < dayPoints.size(); i++) {
			// A point at exactly (0, 0) counts as having no coordinates, so it gets no marker and
			// does not affect the camera. A point with only one zero coordinate is still drawn.
			if ((dayPoints.get(i).longitude == 0.0D) && (dayPoints.get(i).latitude == 0.0D)) {
				continue;
			}
			double latitude = dayPoints.get(i).latitude;
			double longitude = dayPoints.get(i).longitude;
			LatLng latLng = new LatLng(latitude, longitude);
			String title = dayPoints.get(i).name;
			int type = dayPoints.get(i).itemType;
			// num is the number set in buildDayPoints, so day markers keep their itinerary-wide
			// numbers.
			int num = dayPoints.get(i).index;
			StringBuffer markerInfo = new StringBuffer();
			// The snippet has the form name,type,itemId with a trailing comma, for example
			// "Museum,2,17,".
			markerInfo.append(title).append(",").append(type).append(",")
					.append(dayPoints.get(i).itemId).append(",");
			MarkerOptions options = new MarkerOptions();
			options.position(latLng);
			options.title(title);
			options.snippet(markerInfo.toString());
			options.icon(BitmapDescriptorFactory
					.fromBitmap(GoogleMapUtil.createMarkerIcon(this, type, String.valueOf(num))));

			map.addMarker(options);
			GoogleMapPoint point = new GoogleMapPoint();
			point.latitude = dayPoints.get(i).latitude;
			point.longitude = dayPoints.get(i).longitude;
			fitPoints.add(point);
		}
		fitBounds(fitPoints);
	}

	/**
	 * 添加所有路由的标注物
	 * 
	 * @param allPoints
	 */
	private void addAllMarkers(ArrayList<GoogleMapPoint> allPoints) {
		ArrayList<GoogleMapPoint> fitPoints = new ArrayList<GoogleMapPoint>();
		for (int i = 0; i < allPoints.size(); i++) {
			if ((allPoints.get(i).longitude == 0.0D) && (allPoints.get(i).latitude == 0.0D)) {
				continue;
			}
			double latitude = allPoints.get(i).latitude;
			double longitude = allPoints.get(i).longitude;
			LatLng latLng = new LatLng(latitude, longitude);
			String title = allPoints.get(i).name;
			int type = allPoints.get(i).itemType;
			StringBuffer markerInfo = new StringBuffer();
			markerInfo.append(title).append(",").append(type).append(",")
					.append(allPoints.get(i).itemId).append(",");
			MarkerOptions options = new MarkerOptions();
			options.position(latLng);
			options.title(title);
			options.snippet(markerInfo.toString());
			options.icon(BitmapDescriptorFactory
					.fromBitmap(GoogleMapUtil.createMarkerIcon(this, type, String.valueOf(i + 1))));
			map.addMarker(options);
			GoogleMapPoint point = new GoogleMapPoint();
			point.latitude = allPoints.get(i).latitude;
			point.longitude = allPoints.get(i).longitude;
			fitPoints.add(point);
		}
		fitBounds(fitPoints);
	}

	private void fitBounds(ArrayList<GoogleMapPoint> fitPoints) {
		// An empty list leaves the camera as it is, because LatLngBounds.Builder.build throws when
		// no point has been included.
		if (fitPoints.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (GoogleMapPoint point : fitPoints) {
				builder.include(new LatLng(point.latitude, point.longitude));
			}

			// With an explicit size of 400 by 400 pixels and 30 pixels of padding, the bounds are
			// fitted to that area rather than to the map view's measured size, so the map does not
			// need to be laid out first.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
					builder.build(), 400, 400, 30);
			this.map.animateCamera(cu);

		}
	}
}
