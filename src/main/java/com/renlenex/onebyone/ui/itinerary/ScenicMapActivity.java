/*
 * Shows one scenic area's map: onCreate takes the area id from the launching intent, binds the map
 * view, sight panel and header, and wires the GPS button, and every onResume posts a
 * ScenicMapRefresher to the map view. loadMapParams reads the area's map data from a local
 * database, or requests it over the network when none is stored, and showMap applies it to the
 * static MapConfig fields and the map view. MapConfig is shared state: applyMapParams,
 * updateScreenSize and showMap write it, and initMapView reads mapWidth and mapHeight, so map data
 * should be applied before centering. The handler gets message 0 before loading and messages 1
 * then 2 once data is applied.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlenex.onebyone.log.DebugSwitchable;
import com.renlenex.onebyone.log.Logger;
import com.renlenex.onebyone.map.CoordinateUtil;
import com.renlenex.onebyone.map.LocationHelper;
import com.renlenex.onebyone.map.MapConfig;
import com.renlenex.onebyone.map.MapParamBuilder;
import com.renlenex.onebyone.data.db.MapDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ScenicRegionMap;
import com.renlenex.onebyone.data.model.VectorParam;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.UtilToast;

public class ScenicMapActivity extends BaseFragmentActivity implements
		View.OnClickListener, DebugSwitchable {

	private static final String TAG = ScenicMapActivity.class.getSimpleName();
	private String scenicId;
	private ScenicMapView mapView; // 地图视图View组件
	private SightPanelView sightPanel; // 景点面板
	private View headerView; // 标题视图View
	/**
	 * Replaced by a new instance, keyed by scenicId, on each loadMapParams call.
	 */
	MapDatabase mapDatabase;
	Handler handler = new ScenicMapLoadHandler(this);

	/**
	 * One listener instance, created with this activity, handles every network map request made by
	 * loadMapParams.
	 */
	ResponseListener responseListener = new MapDataListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);

		Intent intent = getIntent();
		// scenicId comes only from the "scenicId" extra; with no intent the method returns before
		// any view field below is assigned.
		if (intent != null)
			this.scenicId = intent.getStringExtra("scenicId");
		else
			return;
		
		this.mapView = (ScenicMapView) findViewById(R.id.map_view);
		this.sightPanel = (SightPanelView) findViewById(R.id.scenic_panle);
		this.headerView = findViewById(R.id.widget27);
		
		mapView.toggleBestRoute();
		mapView.setScenicId(scenicId);
		
		findViewById(R.id.btn_gps).setOnClickListener(this);
		// The name is read again from the intent; if the "scenicName" extra is absent,
		// String.format inserts "null".
		showScenicName();
	}

	private void showScenicName() {
		TextView currText = (TextView) findViewById(R.id.currText);
		String scenicName = getIntent().getStringExtra("scenicName");
		currText.setText(String.format(getString(R.string.scenic_map),
				scenicName));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Posting queues the refresher on the UI thread instead of running it inside onResume, so
		// it runs after this callback returns, and again on every resume.
		this.mapView.post(new ScenicMapRefresher(this));
	}

	/**
	 * 开启debug调式
	 */
	@Override
	public boolean getDebugSwitch() {
		// Returns true unconditionally, so debug output is on for this activity in every build.
		return true;
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes a visible sight panel; the activity is left only when
		// the panel is already hidden.
		if (this.sightPanel.isVisibleNow()) {
			this.sightPanel.hide();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 初始化地图，重定位, 以GPS为中心, 当GPS不在当前景区时，以景区中央作为中心点.
	 */
	final void initMapView() {
		// 获取GPS坐标
		LocationHelper locationHelper = LocationHelper.getInstance(this);
		double[] location = locationHelper.getLocation();
		// Without a fix the map is centered and neither the in-scenic flag nor the helper's map
		// view is updated.
		if (location == null) {
			Logger.info(TAG,
					this,
					"initMapView()---> \u83b7\u53d6\u5f53\u524d\u7684\u4f4d\u7f6e\u4fe1\u606f\u5931\u8d25\uff0c\u68c0\u6d4bgps\u529f\u80fd\u662f\u5426\u5f00\u542f!");
			mapView.moveToCenter();
			return;
		}
		// 将GPS转换成地图像素点
		double[] p = CoordinateUtil.toMapPixel(location);
		// If conversion fails nothing moves, so the map keeps its previous position.
		if (p == null) {
			Logger.error(TAG, this,
					"initMapView()---> \u7ecf\u7eac\u5ea6\u4fe1\u606f\u8f6c\u6362\u4e3a\u5730\u56fe\u50cf\u7d20\u70b9\u65f6,\u51fa\u73b0\u5f02\u5e38!");
			return;
		}

		// 是否在景区
		boolean inScenic = CoordinateUtil.isInScenic(p);
		mapView.setInScenic(inScenic);
		locationHelper.setMapView(mapView);
		Logger.info(TAG, this, ".........\u662f\u5426\u5728\u5f53\u524d\u666f\u533a\u5185:isInScenic="
				+ inScenic);

		// Inside the area the pixel is truncated, e.g. {350.7, 812.2} gives (350, 812); outside, a
		// 2000x1200 map gives (1000, 600).
		int locX = inScenic ? (int) p[0] : MapConfig.mapWidth / 2;
		int locY = inScenic ? (int) p[1] : MapConfig.mapHeight / 2;
		mapView.moveTo(locX, locY);
	}

	/**
	 * 更新屏幕尺寸<br>
	 * MapConfig.screenWidth = 屏幕宽度<br>
	 * MapConfig.screenHeight = 屏幕除去标题和状态栏的高度.
	 */
	final void updateScreenSize() {
		DisplayMetrics metrics = getDisplayMetrics();
		int statusBarHeight = getStatusBarHeight();
		// Before layout this height is 0, and the header would then be counted in screenHeight.
		int headerHeight = headerView.getHeight();
		Logger.info(TAG, this, "screenH=" + metrics.heightPixels + ", screenW="
				+ metrics.widthPixels + ", statusBarHeight=" + statusBarHeight
				+ ", headerHeight=" + headerHeight);

		MapConfig.screenWidth = metrics.widthPixels;
		// Example: heightPixels 1920, status bar 72, header 144 gives screenHeight 1704; width is
		// the full screen width.
		MapConfig.screenHeight = metrics.heightPixels - statusBarHeight - headerHeight;
	}

	@Override
	public void onClick(View v) {
		// Only btn_gps has this listener, so other ids fall through with no action.
		switch (v.getId()) {
		// 当GPS选中框状态改变后 触发事件
		case R.id.btn_gps:
			toggleGps((CheckBox) v);
			break;
		}
	}

	private void applyMapParams(VectorParam param) {
		// A null param leaves every MapConfig field at its previous value.
		if (param == null) {
			Logger.info(TAG, this, "initMapParams()---> VectorParam is null!");
			return;
		}
		// 景区ID
		MapConfig.scenicRegionId = param.scenicRegionId;
		// These dimensions give initMapView its fallback center; a1 to b3 are copied unchanged.
		MapConfig.mapWidth = param.width;
		MapConfig.mapHeight = param.height;
		MapConfig.a1 = param.a1;
		MapConfig.a2 = param.a2;
		MapConfig.a3 = param.a3;
		MapConfig.b1 = param.b1;
		MapConfig.b2 = param.b2;
		MapConfig.b3 = param.b3;
	}
	
	final void loadMapParams() {
		// Message 0 is sent before the database is opened. Messages 1 and 2 follow only once map
		// data has been applied; without data and network, 1 alone hides the loading.
		handler.sendEmptyMessage(0);
		mapDatabase = new MapDatabase(scenicId);
		ScenicRegionMap scenicMap = null;
		try {
			scenicMap = mapDatabase.getScenicMap(scenicId);
		} catch (OpenDatabaseException e) {
			Logger.error(TAG, this,
					"loadMapParams()---> \u6253\u5f00\u6570\u636e\u5e93\u6587\u4ef6\u65f6\u51fa\u9519.......");
			UtilToast.showShortToast(R.string.db_open_failed);
			e.printStackTrace();
		}
		// A missing, null or empty vector parameter list all count as no local data and trigger a
		// network fetch. Without a network nothing is applied: a toast is shown and loading hidden.
		if (scenicMap == null || scenicMap.vectorParams == null || scenicMap.vectorParams.size() == 0) {
			Logger.info(TAG, this,
					"loadMapParams()---> \u672c\u5730\u6570\u636e\u5e93\u8bfb\u53d6\u5230\u7684\u5730\u56fe\u521d\u59cb\u5316\u53c2\u6570\u4fe1\u606f\u4e3a\u7a7a......");
			if (!NetworkUtils.isNetworkAvailable()) {
				Logger.info(
						TAG,
						this,
						"loadMapParams()---> \u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528,\u4e0d\u80fd\u5f97\u5230\u521d\u59cb\u5316\u5730\u56fe\u53c2\u6570\u6240\u9700\u8981\u7684\u57fa\u672c\u4fe1\u606f.......");
				UtilToast.showShortToast(R.string.get_scenic_map_data_failed);
				handler.sendEmptyMessage(1);
			} else {
				// The reply goes to responseListener; this branch itself sends neither message 1
				// nor 2.
				Request request = GenerateRequest.getScenicMapRequest(
						-1, scenicId);
				requestWithListener(responseListener, request);
			}
		} else {
			Logger.info(TAG, this,
					"loadMapParams()---> \u5730\u56fe\u6570\u636e\u53c2\u6570\u4fe1\u606f\u6765\u6e90\u4e8e\u672c\u5730\u6570\u636e\u5e93.......");
			showMap(scenicMap);
		}
	}
	
	void showMap(ScenicRegionMap scenicMap) {
		// A null map applies nothing and sends no message, so the state from message 0 stays.
		if (scenicMap != null) {
			// 应用地图分块信息
			MapParamBuilder builder = new MapParamBuilder();
			// build runs first, so MapConfig already holds the new dimensions and the builder
			// holds its built state when the view receives the data.
			applyMapParams(builder.build(scenicMap.vectorParams));
			mapView.setMapData(scenicMap, builder);
			// 应用图层信息
			MapConfig.layers = CoordinateUtil.parseLayers(scenicMap.mapLayers);
			CoordinateUtil.applyLayers(CoordinateUtil
					.convertLayers(scenicMap.mapLayers));
			
			// The handler queue delivers these in order, 1 before 2.
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * 定位GPS
	 */
	private void toggleGps(CheckBox checkBox) {
		// 获取GPS坐标
		double[] location = LocationHelper.getInstance(this).getLocation();
		// The checkbox is set from whether a fix exists, overriding the user's click, so
		// unchecking while GPS works re-checks it.
		checkBox.setChecked(location != null);
		if (location == null) {
			UtilToast.showShortToast(R.string.gps_invalid);
			return;
		}

		// 将GPS转换成地图像素点
		double[] p = CoordinateUtil.toMapPixel(location);
		// A failed conversion returns with no toast and the checkbox left checked.
		if (p == null)
			return;

		// 是否在景区
		boolean inScenic = CoordinateUtil.isInScenic(p);
		// Outside the area the view's flag stays unchanged and no redraw happens.
		if (inScenic == false) {
			UtilToast.showShortToast(R.string.current_location_is_not_in_scenic);
			return;
		}

		mapView.setInScenic(inScenic);
		// The redraw makes the view draw again with the in-scenic flag just set.
		mapView.invalidate();
	}
	
}
