/*
 * Handles the reply to a device-binding request for DeviceBindActivity. It hides the loading
 * indicator and reads optStatus from the JSON in data.data. On 0 it saves the device number and
 * bind time, then closes the screen; other values show a dialog and clear the input.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

class DeviceBindResponseListener implements ResponseListener {
	final DeviceBindActivity activity;

	DeviceBindResponseListener(DeviceBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseData data) {
		activity.hideLoading();
		Gson gson = new Gson();
		OptStatusData statusData = gson.fromJson(data.data, OptStatusData.class);
		int optStatus = statusData.optStatus;
		// Case 3 is still matched even though it follows default, because a switch picks by value,
		// not by order. Any value other than 0 and 3 goes to default.
		switch (optStatus) {
		case 0:
			UtilToast.showShortToast("绑定成功");
			PreferenceUtils.setDevicesNo(activity, activity.deviceNo);
			PreferenceUtils.setBinderTime(activity, System.currentTimeMillis());
			activity.finish();
			break;
		default:
			DialogUtils.showButtonDialog(null, "编号输入有误，请重试", "确认", activity);
			activity.deviceNoInput.setText("");
			break;
		case 3:
			DialogUtils.showButtonDialog(null, "无法绑定，旅行已结束", "确认", activity);
			activity.deviceNoInput.setText("");
			break;
		}
	}

	@Override
	public void onError(ResponseData data) {
		activity.hideLoading();
		UtilToast.showShortToast(data.errorMsg);
	}
}
