/*
 * After each edit of the number field, looks up a contact name for the whole text and shows it, or
 * clears the name label when none is found.
 */
package com.renlenex.onebyone.ui.voip;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * @destination 完成"对方姓名"显示联系人姓名
 */
class PhoneNumberWatcher implements TextWatcher {

	final VoipActivity activity;

	PhoneNumberWatcher(VoipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String result = VoipAudioUtil.getContactName(activity, s.toString());
		// Null and empty results both clear the label, so a name from an earlier number does not
		// remain after the text changes.
		if (result != null && !"".equals(result)) {
			activity.callNameView.setText(result);
		} else {
			activity.callNameView.setText("");
		}

	}

}
