/*
 * Handles the GPS prompt's cancel button. It requests the location with the providers already
 * enabled, then clears showGpsPrompt so later checks skip the network-only prompt.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

class GpsRetryClickListener implements View.OnClickListener {
    final MemberListFragment fragment;
    GpsRetryClickListener(MemberListFragment f){
    		this.fragment=f;
    }
	@Override
	public void onClick(View v) {
		fragment.requestLocation();
		fragment.showGpsPrompt=false;
		
	}

}
