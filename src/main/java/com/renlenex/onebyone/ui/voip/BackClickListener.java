package com.renlenex.onebyone.ui.voip;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final VoipInCallActivity activity;

	BackClickListener(VoipInCallActivity paramVoipInCallActivity) {
		this.activity = paramVoipInCallActivity;
	}

	/**
	 * Back goes through finishCall, not a plain finish.
	 */
	public void onClick(View paramView) {
		this.activity.finishCall();
	}
}
