/*
 * Click listener holding a NetWorkFlowActivity reference; clicking the view it is set on has no
 * effect.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

class NetWorkFlowEmptyClickListener implements View.OnClickListener {
    final NetWorkFlowActivity activity;

    NetWorkFlowEmptyClickListener(final NetWorkFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }

}
