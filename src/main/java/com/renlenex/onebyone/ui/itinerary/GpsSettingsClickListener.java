package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class GpsSettingsClickListener implements View.OnClickListener {
    final MemberListFragment fragment;
    GpsSettingsClickListener(MemberListFragment f){
    		this.fragment=f;
    }
	@Override
	public void onClick(View v) {
		// Opens location settings in this task (a new-task launch would return at once as
		// cancelled); onActivityResult reloads on return. Later checks skip the network-only prompt.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		fragment.startActivityForResult(intent,0);
		fragment.showGpsPrompt=false;
		
	}

}
