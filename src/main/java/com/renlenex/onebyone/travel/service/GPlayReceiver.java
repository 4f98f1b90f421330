/*
 * Routes broadcasts to GPlayService: a screen-on or upload broadcast triggers an immediate
 * location upload, and the auto-upload broadcast arms a repeating alarm that fires the service's
 * pendingIntent.
 */
package com.renlenex.onebyone.travel.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

class GPlayReceiver extends BroadcastReceiver {

	final GPlayService service;
		
	GPlayReceiver(GPlayService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || "com.renlenex.travel.upgps".equals(intent.getAction())) {
			service.uploadLocation();
		} else if ("com.renlenex.travel.autoupgps".equals(intent.getAction())) {
			// Fires at once, then every 300000 ms (5 minutes), waking the device; re-arming with
			// the same pendingIntent replaces the earlier alarm rather than adding a second one.
			service.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 300000, service.pendingIntent);
		}
	}

}
