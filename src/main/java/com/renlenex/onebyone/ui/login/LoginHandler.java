/*
 * Handler whose message 1 reveals the activity's login panel; other message codes are ignored.
 */
package com.renlenex.onebyone.ui.login;

import android.os.Handler;
import android.os.Message;

/*package*/ class LoginHandler extends Handler {
	final LoginActivity activity;
	LoginHandler(LoginActivity loginActivity) {
		activity=loginActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.loginPanel.showPanel();
			break;
		default:
			break;
		}
	}
}
