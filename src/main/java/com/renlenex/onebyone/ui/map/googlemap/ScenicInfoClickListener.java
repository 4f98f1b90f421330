/*
 * Opens ScenicDetailActivity for a tapped GMapActivity marker, reading name, type and id from the
 * marker's comma-separated snippet.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.Marker;
import com.renlenex.onebyone.ui.itinerary.ScenicDetailActivity;

class ScenicInfoClickListener implements OnInfoWindowClickListener {
	
	final GMapActivity activity;
	
	ScenicInfoClickListener(GMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Expects the snippet as name,type,id; a snippet with type 2 and id 15 opens the details,
		// while an empty or -1 id, or any other type, does nothing.
		String[] details = marker.getSnippet().split(",");
		String title = details[0];//景区名称
		int type = Integer.parseInt(details[1]);//类型
		String scenicId = details[2];
		
		if (TextUtils.isEmpty(scenicId) || "-1".equals(scenicId.trim())
				|| 2 != type) {
			return;
		}
		
		Intent intent = new Intent(activity, ScenicDetailActivity.class);
		intent.putExtra("itemType", type);
		intent.putExtra("itemId", scenicId);
		intent.putExtra("name", title);
		activity.startActivity(intent);
	}
}
