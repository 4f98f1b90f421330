/*
 * Timer task that starts the splash-screen auto login once, cancelling its own repeating timer
 * first.
 */
package com.renlenex.onebyone.ui.login;

import java.util.TimerTask;

/*package*/ class AutoLoginTask extends TimerTask {
	final LoginActivity activity;
	AutoLoginTask(LoginActivity loginActivity) {
		activity=loginActivity;
	}
	@Override
	public void run() {
	    activity.splashTimer.cancel();
	    activity.tryAutoLogin();
	}
}
