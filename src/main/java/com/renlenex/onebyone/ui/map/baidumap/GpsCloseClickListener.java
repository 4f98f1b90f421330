/*
 * Handles the cancel button of the disable-GPS prompt: it shows a short toast warning about
 * battery use, then finishes the activity it was built with, which closes that screen.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * 用户不关闭定位服务时给出提示并关闭页面
 */
class GpsCloseClickListener implements View.OnClickListener {

	final BaiduMapHelper helper;
	private final Activity activity;

	GpsCloseClickListener(BaiduMapHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(
				activity,
				"不关闭定位服务，会影响手机的电池消耗!",
				Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
