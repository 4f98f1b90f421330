/*
 * Closes the scenic detail screen by finishing its activity whenever the attached view is clicked.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ScenicDetailActivity activity;
	FinishClickListener(ScenicDetailActivity a){
		this.activity=a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
