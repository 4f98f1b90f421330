/*
 * Broadcast receiver that, for any intent delivered to it, re-runs VoIP user registration with the
 * current itinerary member id and the stored VoIP id and password.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlenex.onebyone.utils.PreferenceUtils;

class SyncReceiver extends BroadcastReceiver {

	final VoipManager manager;

	SyncReceiver(VoipManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The stored VoIP id is passed as both weweID and caID, and initUser registers with caID
		// and pwd only.
		VoipManager.initUser(String.valueOf(PreferenceUtils.getCurrentItineraryMemberId(manager.appContext)),
				PreferenceUtils.getVoipId(manager.appContext), PreferenceUtils.getVoipId(manager.appContext), PreferenceUtils.getVoipPwd(manager.appContext));
	}

}
