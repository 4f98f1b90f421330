/*
 * Click handler that logs the user out through the navigation screen; it serves as the exit
 * dialog's confirm action.
 */
package com.renlenex.onebyone.ui;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final WindmilNavigation navigation;
    
    LogoutClickListener(WindmilNavigation navigation) {
        this.navigation = navigation;
    }
    
    @Override
    public void onClick(View v) {
        navigation.logout();
    }

}
