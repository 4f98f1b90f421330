/*
 * Keeps the in-call activity it was built with and calls finish on it from onClick, whatever view
 * was clicked.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

/**
 * Any click closes the in-call screen.
 */
class InCallFinishClickListener implements View.OnClickListener {

	final VoipInCallActivity activity;

	InCallFinishClickListener(VoipInCallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
