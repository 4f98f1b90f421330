/*
 * Cancel handler for the GPS prompt; it dismisses the dialog held in the purchased fragment's
 * dialog field.
 */
package com.renlenex.onebyone.ui.rescue;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final RescuePurchasedFragment fragment;

    DismissDialogClickListener(RescuePurchasedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
