/*
 * Click handler on the network-flow screen that starts ReferenceActivity through an explicit
 * intent, with NetWorkFlowActivity as both the context and the caller of startActivity.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.content.Intent;
import android.view.View;

import com.renlenex.onebyone.ui.ReferenceActivity;

class ReferenceClickListener implements View.OnClickListener {
    final NetWorkFlowActivity activity;

    ReferenceClickListener(NetWorkFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, ReferenceActivity.class);
        activity.startActivity(intent);
    }
}
