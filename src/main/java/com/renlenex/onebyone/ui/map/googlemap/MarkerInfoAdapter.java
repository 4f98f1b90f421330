/*
 * Info-window adapter for GMapActivity markers that keeps the default window frame and fills its
 * contents with the marker's title in the gmap_marker layout.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;
import com.renlenex.onebyone.travel.R;

class MarkerInfoAdapter implements InfoWindowAdapter {
	
	final GMapActivity activity;
	
	MarkerInfoAdapter(GMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		//返回null代表使用默认的InfoWindow渲染方式
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// A new view is inflated each time a window is shown.
		View view = activity.getLayoutInflater().inflate(R.layout.gmap_marker, null);
		TextView textView = (TextView) view.findViewById(R.id.gmap_scenic_name);
		textView.setText(marker.getTitle());
		return view;
	}

}
