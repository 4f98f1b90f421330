/*
 * Opens ScenicMapActivity for the current item id and passes its scenic name. The name is empty
 * when the scenic data has not been loaded yet.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.view.View;

class ScenicMapClickListener implements View.OnClickListener{
	final ScenicDetailActivity activity;
	ScenicMapClickListener(ScenicDetailActivity a){
		this.activity=a;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.putExtra("scenicId", activity.itemId);
		i.putExtra("scenicName", activity.scenic == null ? "" : activity.scenic.scenicName);
		i.setClass(activity, ScenicMapActivity.class);
		activity.startActivity(i);

	}

}
