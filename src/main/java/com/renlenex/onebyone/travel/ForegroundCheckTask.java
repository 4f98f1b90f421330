/*
 * A timer task that calls shutdown whenever isAppInForeground finds no running task topped by this
 * package.
 */
package com.renlenex.onebyone.travel;

import java.util.TimerTask;

class ForegroundCheckTask extends TimerTask {
	final OneByOneTravelApplication app;

	ForegroundCheckTask(OneByOneTravelApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		if (!app.isAppInForeground()) {
			app.shutdown();
		}
	}

}
