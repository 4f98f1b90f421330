package com.renlenex.onebyone.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationSettingsClickListener implements View.OnClickListener {

    final MemberActivity activity;
    
    LocationSettingsClickListener(MemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // Request code 0 marks the return from location settings. The GPS prompt flag is cleared
        // once settings open.
        // Not a new task: a result asked across tasks comes back at once as cancelled.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 0);
        activity.gpsPromptEnabled = false;
    }
}
