/*
 * Click handler for the underlined terms text that opens TreatyActivity, using the other-accident
 * activity as the context.
 */
package com.renlenex.onebyone.ui.rescue;

import android.content.Intent;
import android.view.View;

class TreatyClickListener implements View.OnClickListener {
    final RescueingOtherAccidentActivity activity;

    TreatyClickListener(RescueingOtherAccidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TreatyActivity.class);
        activity.startActivity(intent);
    }
}
