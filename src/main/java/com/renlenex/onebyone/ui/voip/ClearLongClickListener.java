/*
 * Long-press listener that empties both the number field and the contact-name label on the VoIP
 * screen.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

// 长按清空号码
class ClearLongClickListener implements View.OnLongClickListener {

	final VoipActivity activity;

	ClearLongClickListener(VoipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (activity.numberInput.getText().toString().length() > 0) {
			activity.callNameView.setText("");
			activity.numberInput.setText("");
		}
		// Returning true consumes the long press even when the field was already empty and nothing
		// was cleared.
		return true;
	}

}
