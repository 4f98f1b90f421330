/*
 * Click handler for the refuse button on the agreement screen; a click logs the user out through
 * the activity.
 */
package com.renlenex.onebyone.ui;

import android.view.View;

class AgreementRefuseClickListener implements View.OnClickListener {

    final AgreementActivity activity;
    
    AgreementRefuseClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }

}
