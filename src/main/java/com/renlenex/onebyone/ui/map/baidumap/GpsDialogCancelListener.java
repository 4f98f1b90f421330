/*
 * Handles the cancel button of the enable-GPS prompt: it only shows a short toast warning that
 * normal use is affected, and the screen stays open.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 用户不开启定位服务时给出提示
 */
class GpsDialogCancelListener implements View.OnClickListener {

	final BaiduMapHelper helper;
	private final Context context;

	GpsDialogCancelListener(BaiduMapHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(
				context,
				"不开启定位服务，会影响您的正常使用!",
				Toast.LENGTH_SHORT).show();
	}

}
