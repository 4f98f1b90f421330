/*
 * Opens the member's location in the installed Maps app when the member's info window is tapped,
 * building a maps query URL from the member's coordinates and name and targeting the Maps activity
 * in the package found by GoogleMapUtil.findMapsPackage. When no such package exists,
 * findMapsPackage has already shown a toast and nothing is started.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.Marker;

class MapsAppInfoClickListener implements OnInfoWindowClickListener {
	
	final GMapMemberActivity activity;
	
	MapsAppInfoClickListener(GMapMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		String packageName = GoogleMapUtil.findMapsPackage(activity);
		if (!"".equals(packageName)) {
			String url = 
					"http://ditu.google.cn/maps?hl=zh"
					+ "&mrt=loc&q=" + activity.member.latitudeGoogle + "," + activity.member.longitudeGoogle
					+ "(" + activity.member.memberName + ")";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(0);
			intent.setClassName(packageName, "com.google.android.maps.MapsActivity");
			activity.startActivity(intent);
		}
	}
	
}
