/*
 * Handles a tap in the dial-code list by returning the chosen country's name and code to the
 * caller as result code 3, then closing the picker.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlenex.onebyone.data.model.DialCode;

class DialCodeItemClickListener implements AdapterView.OnItemClickListener{

	final VoipDialCodeActivity activity;

	DialCodeItemClickListener(VoipDialCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the ListView at the clicked position and is a DialCode supplied by
		// DialCodeAdapter.
		DialCode dialCode = (DialCode) activity.dialCodeList.getItemAtPosition(position);
		String name = dialCode.getName();
		String code = dialCode.getCode();
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		// Result code 3 and the two extra keys are what the VoIP screen receives for its request
		// code 3.
		activity.setResult(3, intent);
		activity.finish();
	}

}
