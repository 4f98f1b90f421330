/*
 * Click handler for NetWorkFlowActivity that opens DeviceBindActivity through an explicit intent,
 * using the activity both as the intent's context and as the caller of startActivity.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.content.Intent;
import android.view.View;

class DeviceBindClickListener implements View.OnClickListener {
    final NetWorkFlowActivity activity;

    DeviceBindClickListener(NetWorkFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, DeviceBindActivity.class);
        activity.startActivity(intent);
    }
}
