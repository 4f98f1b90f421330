/*
 * Response callback for the VOIP request of CurrentItineraryService. A successful reply is decoded
 * into a VoipInfo and its password decrypted. Both id and password are then saved to preferences,
 * a sync broadcast is sent, and any retry alarm is cancelled. Empty replies, other statuses and
 * errors each call scheduleVoipAlarm.
 */
package com.renlenex.onebyone.travel.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.VoipInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.ui.widget.DesCipherUtil;
import com.renlenex.onebyone.utils.PreferenceUtils;

/**
 * 	保存VOIP数据
 */
class VoipResponseListener implements ResponseListener {

	final CurrentItineraryService service;
	
	VoipResponseListener(CurrentItineraryService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(ResponseData result) {
		if (result == null || result.result == null) {
			service.scheduleVoipAlarm();
		} else if ("T".equalsIgnoreCase(result.status)) {
			// The current itinerary member id, as a string, is the key for decrypting the
			// password.
			String memberId = String.valueOf(PreferenceUtils.getCurrentItineraryMemberId(service.context));
			Gson gson = new Gson();
			// The result map is serialised back to JSON and parsed again so Gson can bind its
			// entries to VoipInfo fields.
			String jsonString = gson.toJson(result.result);
			VoipInfo voipInfo = gson.fromJson(jsonString, VoipInfo.class);
			String voipId = voipInfo.weweId;
			String voipPwd = DesCipherUtil.decryptBase64(memberId, voipInfo.password);
			PreferenceUtils.setVoipId(service.context, voipId);
			PreferenceUtils.setVoipPwd(service.context, voipPwd);
			service.context.sendBroadcast(new Intent("com.renlenex.onebyone.travel.syncVoip"));
			if (service.voipPendingIntent != null) {
				service.alarmManager.cancel(service.voipPendingIntent);
				service.voipPendingIntent = null;
			}
		} else {
			service.scheduleVoipAlarm();
		}
	}

	@Override
	public void onError(ResponseData result) {
		service.scheduleVoipAlarm();
	}

}
