/*
 * Opens the dial-code picker with request code 3, and VoipDialCodeActivity answers with result
 * code 3 and "name" and "code" extras.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Intent;
import android.view.View;

/**  
* @destination 区号点击监听器
*/
// 选择国家区号
class DialCodeClickListener implements View.OnClickListener {

	final VoipActivity activity;

	DialCodeClickListener(VoipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, VoipDialCodeActivity.class);
		activity.startActivityForResult(intent, 3);
	}

}
