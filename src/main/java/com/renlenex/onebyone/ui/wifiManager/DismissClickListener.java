/*
 * Click handler for WifiControlCenter's network error view: hides that view and reloads the list
 * through the list helper.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WifiControlCenter center;

    DismissClickListener(final WifiControlCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        center.netErrorView.setVisibility(View.GONE);
        center.listHelper.refresh();
    }

}
