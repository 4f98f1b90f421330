/*
 * Retry handler on the control center's error view: hides the clicked view and reloads the list
 * through the list helper.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final WifiCenterLoadListener parent;

    RetryClickListener(final WifiCenterLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        parent.center.listHelper.refresh();
    }
}
