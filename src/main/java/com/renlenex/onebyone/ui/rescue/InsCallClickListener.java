/*
 * Click handler for the help button; it opens the same PhoneDialogHelper call dialog as the advice
 * button, with identical arguments.
 */
package com.renlenex.onebyone.ui.rescue;

import android.view.View;

import com.renlenex.onebyone.ui.widget.PhoneDialogHelper;

class InsCallClickListener implements View.OnClickListener {

    final RescuePurchasedFragment fragment;

    InsCallClickListener(RescuePurchasedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PhoneDialogHelper.showCallDialogWithRescue("860000000000", "", true, fragment.getActivity());
    }
}
