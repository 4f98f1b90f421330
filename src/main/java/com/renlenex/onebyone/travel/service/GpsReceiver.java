/*
 * Dispatches broadcasts to a GPS object: screen-on or upload broadcasts upload the location, the
 * auto-upload broadcast arms a repeating alarm on upPendingIntent, and other actions restart
 * location or re-create the location manager.
 */
package com.renlenex.onebyone.travel.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

class GpsReceiver extends BroadcastReceiver {

	final GPS gps;
	
	GpsReceiver(GPS gps) {
		this.gps = gps;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || "com.renlenex.travel.upgps".equals(intent.getAction())) {
			gps.uploadLocation();
		} else if ("com.renlenex.travel.autoupgps".equals(intent.getAction())) {
			// 300000 ms is 5 minutes, and the first trigger is now.
			gps.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 300000, gps.upPendingIntent);
		} else if ("com.renlenex.travel.restart_gps".equals(intent.getAction())){
			gps.restartLocation();
		}
        // A separate if, outside the chain above, so this check runs after every action, but it
        // matches only its own action string.
        if ("com.sysyem.gps.continue.location".equals(intent.getAction())){
        	gps.initLocationManager();
        }
	}

}
