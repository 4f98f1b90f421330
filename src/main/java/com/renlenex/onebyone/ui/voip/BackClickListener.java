/*
 * Click handler that passes any click straight to the in-call activity's finishCall.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final VoipInCallActivity activity;

	BackClickListener(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finishCall();
	}
}
