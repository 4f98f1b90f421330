package com.renlenex.onebyone.ui.rescue;

import android.content.Intent;
import android.view.View;

/**
 * The button beside the policy number opens the insurance terms.
 */
class CheckButtonClickListener implements View.OnClickListener {

    final RescuePurchasedFragment fragment;

    CheckButtonClickListener(RescuePurchasedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), TreatyActivity.class));
    }
}
