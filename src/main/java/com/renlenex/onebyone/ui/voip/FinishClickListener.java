/*
 * Click handler that finishes the given activity; VoipAudioUtil uses it as a dialog's confirm
 * action.
 */
package com.renlenex.onebyone.ui.voip;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
	private final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
