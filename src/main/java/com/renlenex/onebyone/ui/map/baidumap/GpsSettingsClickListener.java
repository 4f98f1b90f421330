/*
 * Handles the confirm button of the enable-GPS prompt: it opens the system location source
 * settings from the given context and leaves the calling screen open, so the user can return to
 * it.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 进入系统定位设置页面
 */
class GpsSettingsClickListener implements View.OnClickListener {

	final BaiduMapHelper helper;
	private final Context context;

	GpsSettingsClickListener(BaiduMapHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(intent);
	}

}
