/*
 * Handles a tap on a gathering stop's button for the stop captured when the row was bound. When
 * PreferenceUtils reports the "isChina" preference as true it opens Baidu Maps, and otherwise
 * Google Maps.
 */
package com.renlenex.onebyone.ui.adapter;

import android.view.View;

import com.renlenex.onebyone.data.model.RouteItem;
import com.renlenex.onebyone.utils.PreferenceUtils;

class RouteItemClickListener implements View.OnClickListener{
	
	final ItineraryDetailAdapter adapter;
	private final RouteItem routeItem;
	
	RouteItemClickListener(ItineraryDetailAdapter adapter, RouteItem routeItem) {
		this.adapter = adapter;
		this.routeItem = routeItem;
	}

	@Override
	public void onClick(View v) {
		boolean isChina = PreferenceUtils.getBooleanOrFalse(adapter.context, "isChina");
        if(isChina){
			adapter.openBaiduMap(routeItem);
        }else{
			adapter.openGoogleMap(routeItem);
        }
	}

}
