/*
 * Closes the given complaint edit activity by calling finish on it whenever the attached view is
 * clicked.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ComplaintEditActivity activity;
	
	BackClickListener(ComplaintEditActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
