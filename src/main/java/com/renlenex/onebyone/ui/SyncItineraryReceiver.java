/*
 * Broadcast receiver that the navigation screen registers for the sync_itineraryid action. On that
 * action it refreshes the itinerary grid and rebinds the weather views; any other action is
 * ignored.
 */
package com.renlenex.onebyone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncItineraryReceiver extends BroadcastReceiver {

    final WindmilNavigation navigation;
    
    SyncItineraryReceiver(WindmilNavigation navigation) {
        this.navigation = navigation;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("sync_itineraryid".equals(intent.getAction())) {
            navigation.refreshItineraryGrid();
            navigation.setupWeatherViews();
        }
    }

}
