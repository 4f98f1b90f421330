/*
 * Callback object held by the navigation screen; it keeps a reference to that screen and declares
 * no methods of its own.
 */
package com.renlenex.onebyone.ui;

import com.renlenex.onebyone.ui.home.ListenerCallback;

class NavigationListener implements ListenerCallback {

    final WindmilNavigation navigation;
    
    NavigationListener(WindmilNavigation navigation) {
        this.navigation = navigation;
    }
}
