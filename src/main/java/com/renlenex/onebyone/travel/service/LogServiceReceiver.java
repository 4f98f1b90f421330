/*
 * Turns LogService's start and stop broadcasts into actions: start launches a collection thread,
 * and stop calls stopLogging.
 */
package com.renlenex.onebyone.travel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogServiceReceiver extends BroadcastReceiver {
	
	final LogService service;
	LogServiceReceiver(LogService service) {
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (LogService.ACTION_START_LOG.equals(action)) {
			// A new thread is made for each broadcast, so repeated start broadcasts can run
			// collection passes at the same time.
			new LogCollectorThread(service).start();
		} else if (LogService.ACTION_STOP_LOG.equals(action)) {
			service.stopLogging();
		}
	}

}
