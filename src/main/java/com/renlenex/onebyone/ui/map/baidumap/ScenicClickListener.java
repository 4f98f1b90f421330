package com.renlenex.onebyone.ui.map.baidumap;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renlenex.onebyone.ui.itinerary.ScenicDetailActivity;

/**
 * A tap on the info bubble opens the scenic spot's detail. Only type 2, with an id that is neither
 * empty nor "-1", is a scenic spot.
 */
class ScenicClickListener implements View.OnClickListener {

	final BMapActivity activity;
	private final String itemId;
	private final int itemType;
	private final String name;

	ScenicClickListener(BMapActivity activity, String itemId, int itemType,
			String name) {
		this.activity = activity;
		this.itemId = itemId;
		this.itemType = itemType;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(itemId) || "-1".equals(itemId.trim())
				|| 2 != itemType) {
			return;
		}
		Intent intent = new Intent(activity, ScenicDetailActivity.class);
		intent.putExtra("itemType", itemType);
		intent.putExtra("itemId", itemId);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}
}
