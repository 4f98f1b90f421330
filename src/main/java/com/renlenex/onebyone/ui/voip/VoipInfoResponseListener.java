/*
 * Handles the response that supplies call details before dialing. An error toasts its message and
 * finishes the call. A success with status T is mapped onto VoipInfo, sets the allowed seconds,
 * must pass checkTourStatus, then initialises the SDK user.
 */
package com.renlenex.onebyone.ui.voip;

import com.google.gson.Gson;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.model.VoipInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

class VoipInfoResponseListener implements ResponseListener {
	final VoipInCallActivity activity;

	VoipInfoResponseListener(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public void onError(ResponseData data) {
		UtilToast.showShortToast(data.errorMsg);
		this.activity.finishCall();
	}

	public void onSuccess(ResponseData data) {
		if ((data == null) || (data.result == null)) {
			this.activity.finishCall();
			return;
		}
		// The status check is case-insensitive; any other status returns without finishing the
		// call.
		if (!"T".equalsIgnoreCase(data.status))
			return;
		Gson gson = new Gson();
		// result arrives as a generic object, so a Gson JSON round trip maps it onto VoipInfo
		// fields; a failed parse ends the call below.
		String json = gson.toJson(data.result);
		VoipInfo voipInfo = null;
		try {
			voipInfo = gson.fromJson(json, VoipInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			voipInfo = null;
		}
		if (voipInfo == null) {
			this.activity.finishCall();
			return;
		}

		// Stored before the tour check, so allowedSeconds is set even when checkTourStatus stops
		// the call.
		this.activity.allowedSeconds = voipInfo.remainedTime;

		if (!this.activity.checkTourStatus(voipInfo))
			return;

		String userId = "" + PreferenceUtils.getCurrentItineraryMemberId(activity);
		String weweId = voipInfo.weweId;
		String password = PreferenceUtils.getVoipPwd(activity);
		String voipId = PreferenceUtils.getVoipId(activity);

		// Only a successful initUser goes on to placeCall. A failure is only logged.
		if (VoipManager.initUser(userId, weweId, voipId, password)) {
			AppLog.debug("VOIP状态", "初始化SDK用户信息成功!");
			activity.placeCall();
		} else {
			AppLog.debug("VOIP状态", "初始化SDK用户信息失败,[" + userId + "],[" + voipId + "]");
		}
	}
}
