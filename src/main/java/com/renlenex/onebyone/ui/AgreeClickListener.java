/*
 * Handles the agree button on the agreement screen: it shows the loading indicator, then sends the
 * agree-treaty request for the stored phone with value 1, and the activity's responseListener
 * receives the reply.
 */
package com.renlenex.onebyone.ui;

import android.view.View;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.utils.PreferenceUtils;

class AgreeClickListener implements View.OnClickListener {

    final AgreementActivity activity;
    
    AgreeClickListener(AgreementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.requestWithListener(activity.responseListener, GenerateRequest
                .getisAgreeTreatyRequest(PreferenceUtils
                        .getPhone(activity), 1));
    }
}
