/*
 * Offers to call the scenic spot's phone number through PhoneDialogHelper. An empty number does
 * nothing.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.text.TextUtils;
import android.view.View;

import com.renlenex.onebyone.ui.widget.PhoneDialogHelper;

class PhoneClickListener implements View.OnClickListener{
	final ScenicDetailActivity activity;
	PhoneClickListener(ScenicDetailActivity a){
		this.activity=a;
	}

	@Override
	public void onClick(View v) {
		if(!TextUtils.isEmpty(activity.scenic.phone))
			PhoneDialogHelper.showCallDialog(activity.scenic.phone, "", v.getContext());

	}

}
