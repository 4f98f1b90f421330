/*
 * Reopens the member marker's info window on any marker click and returns false so the map also
 * runs its default click handling.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

class MemberMarkerClickListener implements OnMarkerClickListener {
	final GMapMemberActivity activity;
	
	MemberMarkerClickListener(GMapMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		activity.memberMarker.showInfoWindow();
		return false;
	}
}
