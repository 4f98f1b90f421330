/*
 * Dial button logic: with an empty number field it refills the last dialed number or warns that
 * the number is empty; otherwise it starts the call and remembers the number.
 */
package com.renlenex.onebyone.ui.voip;

import android.text.TextUtils;
import android.view.View;

import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

/**  
* @destination 完成"拨号"功能
*/
class DialClickListener implements View.OnClickListener  {

	final VoipActivity activity;

	DialClickListener(VoipActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// An empty field triggers a prefill rather than a call, so redialing takes two taps.
		if (TextUtils.isEmpty(activity.numberInput.getText().toString())) {
			if (TextUtils.isEmpty(PreferenceUtils
					.getLastPhoneNumber(activity))) {
				DialogUtils.showMessageDialog("",
						"拨打的电话不能为空", activity);
			} else {
				activity.numberInput
						.setText(PreferenceUtils
								.getLastPhoneNumber(activity));
				// Moves the cursor to the end of the restored number.
				activity.numberInput.setSelection(activity.numberInput
						.getText().length());
			}
		} else {
			activity.dialButton.setPressed(true);
			activity.startCall(activity.numberInput.getText().toString());
			// Saved after startCall, so the next tap on an empty field restores this number.
			PreferenceUtils.setLastPhoneNumber(activity, activity.numberInput
					.getText().toString());
		}
	}

}
