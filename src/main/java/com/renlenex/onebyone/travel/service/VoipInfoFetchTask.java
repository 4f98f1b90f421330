/*
 * Fetches VOIP account details for CurrentItineraryService on whatever thread runs it. On a "T"
 * status the username and password are saved to preferences, a sync broadcast goes out, and any
 * pending retry alarm is cancelled. On another status or an ExceptionFactory error,
 * scheduleVoipAlarm is called to try again later.
 */
package com.renlenex.onebyone.travel.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.renlenex.onebyone.core.exception.ExceptionFactory;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.utils.ApiHttpClient;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.Map;

/**
 * 	获取VOIP数据的Task
 */
class VoipInfoFetchTask implements Runnable {

	final CurrentItineraryService service;
	
	VoipInfoFetchTask(CurrentItineraryService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			Request request = new Request();
			request.url = "https://sip.service.example/api";
			String jsonStr = ApiHttpClient.execute(request);
			Gson gson = new Gson();
			ResponseData result = gson.fromJson(jsonStr, ResponseData.class);
			// When the body parses to null, nothing is stored and no retry alarm is scheduled.
			if(result != null){
				
				// The status match is case-sensitive, so only an exact "T" counts as success.
				if("T".equals(result.status)){
					Map<String,Object> mapResult=result.result;
					String voipId = (String) mapResult.get("username");
					String voipPwd =(String) mapResult.get("password");
					PreferenceUtils.setVoipId(service.context, voipId);
					PreferenceUtils.setVoipPwd(service.context, voipPwd);
					service.context.sendBroadcast(new Intent("com.renlenex.onebyone.travel.syncVoip"));
					// Clearing the field as well as cancelling the alarm means a later success
					// finds it null and skips the cancel.
					if (service.voipPendingIntent != null) {
						service.alarmManager.cancel(service.voipPendingIntent);
						service.voipPendingIntent = null;
					}
				}else{
					service.scheduleVoipAlarm();
				}
			}
		} catch (ExceptionFactory e) {
			service.scheduleVoipAlarm();
		}
	}

}
