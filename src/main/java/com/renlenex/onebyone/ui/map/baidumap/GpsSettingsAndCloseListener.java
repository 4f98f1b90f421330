/*
 * Handles the confirm button of the disable-GPS prompt: it opens the system location source
 * settings, then finishes the current activity, so coming back from settings does not return to
 * this screen.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 进入系统定位设置页面并关闭当前页面
 */
class GpsSettingsAndCloseListener implements View.OnClickListener {

	final BaiduMapHelper helper;
	private final Activity activity;

	GpsSettingsAndCloseListener(BaiduMapHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
		activity.finish();
	}

}
