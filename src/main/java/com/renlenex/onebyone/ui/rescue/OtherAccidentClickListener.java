/*
 * Opens RescueingOtherAccidentActivity, the screen listing payouts for other accidental injuries,
 * when the more-accidents link in the purchased fragment is tapped.
 */
package com.renlenex.onebyone.ui.rescue;

import android.content.Intent;
import android.view.View;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;

class OtherAccidentClickListener implements View.OnClickListener {

    final RescuePurchasedFragment fragment;

    OtherAccidentClickListener(RescuePurchasedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built with the application context but started through the fragment.
        Intent intent = new Intent(OneByOneTravelApplication.appContext, RescueingOtherAccidentActivity.class);
        fragment.startActivity(intent);
    }
}
