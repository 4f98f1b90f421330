/*
 * Click handler that shows an EndDatePickerFragment for the SalesRecordActivity under the tag
 * "DatePickerFragment"; the fragment then writes the chosen end date back into that activity's
 * fields and view.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.support.v4.app.DialogFragment;
import android.view.View;

class EndDateClickListener implements View.OnClickListener {
    final SalesRecordActivity activity;

    EndDateClickListener(SalesRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogFragment newFragment = new EndDatePickerFragment(activity);
        newFragment.show(activity.getSupportFragmentManager(),
                "DatePickerFragment");
    }
}
