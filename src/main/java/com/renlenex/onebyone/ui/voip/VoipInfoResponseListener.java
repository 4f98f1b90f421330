package com.renlenex.onebyone.ui.voip;

import com.google.gson.Gson;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.model.VoipInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

/**
 * Handles the call-info reply that arrives before dialing. A missing reply or one that cannot be
 * parsed ends the call.
 */
class VoipInfoResponseListener implements ResponseListener {
	final VoipInCallActivity activity;

	VoipInfoResponseListener(VoipInCallActivity paramVoipInCallActivity) {
		this.activity = paramVoipInCallActivity;
	}

	public void onError(ResponseData paramResponseData) {
		UtilToast.showShortToast(paramResponseData.errorMsg);
		this.activity.finishCall();
	}

	public void onSuccess(ResponseData paramResponseData) {
		if ((paramResponseData == null) || (paramResponseData.result == null)) {
			this.activity.finishCall();
			return;
		}
		// A status other than "T" (case ignored) returns without calling finishCall.
		if (!"T".equalsIgnoreCase(paramResponseData.status))
			return;
		Gson localGson = new Gson();
		// The result goes through JSON and back so that the parsed object becomes a VoipInfo. A
		// parse error is treated the same as missing info.
		String str = localGson.toJson(paramResponseData.result);
		VoipInfo localVoipInfo = null;
		try {
			localVoipInfo = (VoipInfo) localGson.fromJson(str, VoipInfo.class);
		} catch (Exception localException) {
			localException.printStackTrace();
			localVoipInfo = null;
		}
		if (localVoipInfo == null) {
			this.activity.finishCall();
			return;
		}

		// This is set before the tour check, so allowedSeconds keeps remainedTime even when the
		// check stops here.
		this.activity.allowedSeconds = localVoipInfo.remainedTime;

		if (!this.activity.checkTourStatus(localVoipInfo))
			return;

		String userId = "" + PreferenceUtils.getCurrentItineraryMemberId(activity);
		String weweId = localVoipInfo.weweId;
		String password = PreferenceUtils.getVoipPwd(activity);
		String voipId = PreferenceUtils.getVoipId(activity);

		// Only a successful initUser goes on to checkCallStatus. A failure is only logged.
		if (VoipManager.initUser(userId, weweId, voipId, password)) {
			AppLog.debug("VOIP状态", "初始化SDK用户信息成功!");
			activity.checkCallStatus();
		} else {
			AppLog.debug("VOIP状态", "初始化SDK用户信息失败,[" + userId + "],[" + voipId + "]");
		}
	}
}
