/*
 * Acts as a screen with no UI of its own that forwards to a Baidu or Google map page and then
 * closes. The stored "isChina" preference picks the map provider, and the "mapType" extra picks
 * the page. Type 0 opens a single-place page: either a member position or a route item. Type 1
 * opens the itinerary map and passes on the day index and itinerary id. In every branch, onCreate
 * calls finish right after trying to start the target page.
 */
package com.renlenex.onebyone.ui.map;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.model.RouteItem;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.ui.map.baidumap.BMapActivity;
import com.renlenex.onebyone.ui.map.baidumap.BMapDetailActivity;
import com.renlenex.onebyone.ui.map.baidumap.BMapMemberActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapDetailActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapMemberActivity;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.TextViewUtils;

public class Map2Activity extends BaseFragmentActivity {
	private int from;
	private int dayIndex;
	private String itineraryId;
	boolean isChina = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no "mapType" extra the default 1 opens the itinerary map; any value other than 0 or
		// 1 starts nothing, and the activity still finishes.
		int mapType = this.getIntent().getIntExtra("mapType", 1);

		// This overwrites the field's initial true before anything reads it, so startDetailPage
		// sees the stored value when it picks Baidu or Google target classes.
		isChina = PreferenceUtils.getBooleanOrFalse(this, "isChina");
		AppLog.print("Map2Activity", "isChina" + isChina);
		if (isChina) {
			startBaiduMapPage(mapType);
			// Finishing right after startActivity means Back from the map page returns to whoever
			// opened this dispatcher.
			finishSelf();
		} else {
			startGoogleMapPage(mapType);
			finishSelf();
		}
	}

	private void startBaiduMapPage(int mapType) {
		switch (mapType) {
		case 0:
			startDetailPage();
			break;
		case 1:
			readIntentExtras();
			Intent intent = new Intent();
			intent.putExtra("dayIndex", dayIndex);
			intent.putExtra("itineraryId", itineraryId);
			intent.setClass(this, BMapActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void startGoogleMapPage(int mapType) {
		// Without Google services no page is launched, and onCreate still finishes, so the user
		// lands back on the caller.
		if (TextViewUtils.hasGoogleServices(this)) {
			switch (mapType) {
			case 0:
				startDetailPage();
				break;
			case 1:
				readIntentExtras();
				Intent intent = new Intent();
				intent.putExtra("dayIndex", dayIndex);
				intent.putExtra("itineraryId", itineraryId);
				intent.setClass(this, GMapActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * "from" == 1 means "info" holds a member as JSON, which is parsed and written back out as
	 * "member_map". Any other value means "info" holds a Parcelable RouteItem, whose Baidu or
	 * Google coordinates are passed on to match the chosen provider.
	 */
	private void startDetailPage() {// mapType = 0;
		Intent intent = new Intent();
		from = getIntent().getIntExtra("from", 0);
		if (from == 1) {
			String json = getIntent().getStringExtra("info");
			MemberInfo member = new Gson()
					.fromJson(json, MemberInfo.class);// 反序列化
			intent.putExtra("member_map", new Gson().toJson(member));// 序列化
			if (isChina) {
				intent.setClass(this, BMapMemberActivity.class);
			} else {
				intent.setClass(this, GMapMemberActivity.class);
			}
		} else {

			// Precondition: "info" must carry a RouteItem here, because item.name is read with no
			// null check.
			RouteItem item = (RouteItem) getIntent().getParcelableExtra("info");
			intent.putExtra("name", item.name);
			if (isChina) {
				intent.putExtra("longitude", item.longitudeBaidu);
				intent.putExtra("latitude", item.latitudeBaidu);
				intent.setClass(this, BMapDetailActivity.class);
			} else {
				intent.putExtra("longitude", item.longitudeGoogle);
				intent.putExtra("latitude", item.latitudeGoogle);
				intent.setClass(this, GMapDetailActivity.class);
			}
		}
		startActivity(intent);
	}

	/**
	 * A missing "dayIndex" becomes 0, and a missing "itineraryId" stays null; both are passed on
	 * unchanged.
	 */
	private void readIntentExtras() {
		dayIndex = getIntent().getIntExtra("dayIndex", 0);
		itineraryId = getIntent().getStringExtra("itineraryId");
	}

	private void finishSelf() {
		finish();
	}
}
