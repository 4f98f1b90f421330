/*
 * Click handler that asks PhoneDialogHelper to show its rescue call dialog for a fixed number,
 * passing the hosting fragment's activity as the context.
 */
package com.renlenex.onebyone.ui.rescue;

import android.view.View;

import com.renlenex.onebyone.ui.widget.PhoneDialogHelper;

class AdviceCallClickListener implements View.OnClickListener {

    final RescuePurchasedFragment fragment;

    AdviceCallClickListener(RescuePurchasedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PhoneDialogHelper.showCallDialogWithRescue("860000000000", "", true, fragment.getActivity());
    }
}
