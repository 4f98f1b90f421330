package com.renlenex.onebyone.ui.rescue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PreferenceUtils;

/**
 * Re-reads the cached status from preferences rather than the intent, so senders must store it
 * before broadcasting.
 */
class RescueStatusReceiver extends BroadcastReceiver {

    final RescueStatusFragment fragment;

    RescueStatusReceiver(RescueStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String statusString = PreferenceUtils.getString(OneByOneTravelApplication.appContext, "rescue_status");
        // Gson returns null for a null or empty string; with no stored status the fragment is left
        // as it is.
        RescueStatus rescueStatus = new Gson().fromJson(statusString, RescueStatus.class);
        if (rescueStatus != null) {
            fragment.onStatusChanged(rescueStatus);
        }
    }
}
