/*
 * Info-window adapter for the member marker that replaces the whole window with the google_member
 * layout, showing the member's name and patisionTime, each as an empty string when null.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;
import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.travel.R;

public class MemberInfoWindowAdapter implements InfoWindowAdapter {
	
	private MemberInfo member;
	private Activity activity;
	
	/**
	 * The member is fixed at construction, so showLeaderMarker installs a new adapter each time it
	 * draws a member.
	 */
	public MemberInfoWindowAdapter(Activity activity, MemberInfo member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Not used for display, since getInfoWindow always returns a view.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = activity.getLayoutInflater().inflate(R.layout.google_member, null);
		TextView nameView = (TextView) view.findViewById(R.id.member_name);
		TextView timeView = (TextView) view.findViewById(R.id.uploading_time);
		nameView.setText(member.memberName == null ? "" : member.memberName);
		timeView.setText(member.patisionTime == null ? "" : member.patisionTime);
		return view;
	}

}
