/*
 * Click handler that shows a StartDatePickerFragment for SalesRecordActivity under the tag
 * "DatePickerStartFragment", a different tag from the end-date picker's; the fragment writes the
 * chosen start date back into the activity.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.support.v4.app.DialogFragment;
import android.view.View;

class StartDateClickListener implements View.OnClickListener {
    final SalesRecordActivity activity;

    StartDateClickListener(SalesRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogFragment newFragment = new StartDatePickerFragment(activity);
        newFragment.show(activity.getSupportFragmentManager(),
                "DatePickerStartFragment");
    }
}
