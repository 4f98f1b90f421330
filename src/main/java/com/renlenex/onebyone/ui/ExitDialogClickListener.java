/*
 * Confirm handler of the back-key exit dialog: it runs the exit cleanup, unregisters the sync
 * receiver if it is registered, then finishes the navigation screen.
 */
package com.renlenex.onebyone.ui;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {

    final WindmilNavigation navigation;
    
    ExitDialogClickListener(WindmilNavigation navigation) {
        this.navigation = navigation;
    }
    
    @Override
    public void onClick(View v) {
        navigation.onExitCleanup();
        // The flag stops a second unregister from logout or onDestroy.
        if (navigation.receiverRegistered) {
            navigation.unregisterReceiver(navigation.syncReceiver);
            navigation.receiverRegistered = false;
        }
        navigation.finish();
    }

}
