/*
 * Opens SightWallActivity for the current scenic spot. It passes the item id as scenicRegionId
 * together with the spot's name.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.view.View;

class SightWallClickListener implements View.OnClickListener{
	final ScenicDetailActivity activity;
	SightWallClickListener(ScenicDetailActivity a){
		this.activity=a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SightWallActivity.class);
		intent.putExtra("scenicRegionId", activity.itemId);
		intent.putExtra("name", activity.name);
		activity.startActivity(intent);

	}

}
