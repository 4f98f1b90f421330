/*
 * Opens ImageDetailActivity for the scenic item's first picture, passing the item id and an image
 * address. Nothing happens until the scenic data and a picture path both exist.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.view.View;

import com.renlenex.onebyone.utils.NetworkUtils;

class ImageClickListener implements View.OnClickListener{
	final ScenicDetailActivity activity;
	ImageClickListener(ScenicDetailActivity a){
		this.activity=a;
	}

	@Override
	public void onClick(View v) {
		if(activity.scenic == null) return;
		String infoSrc = activity.firstPicInfoSrc();
		if(infoSrc == null) return;
		
		String url = infoSrc;
		// With a network connection, the path is appended to the image host to form a full URL.
		// Offline, the bare path is passed on unchanged.
		if(NetworkUtils.isNetworkAvailable())
			url = "http://image.travel-app.example"+infoSrc;

		Intent i = new Intent();
		i.putExtra("itemId", activity.itemId);
		i.putExtra("url", url);
		i.setClass(activity, ImageDetailActivity.class);
		activity.startActivity(i);

	}

}
