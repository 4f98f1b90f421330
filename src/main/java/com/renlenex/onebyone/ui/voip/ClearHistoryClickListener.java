/*
 * Clear-all handler: a click on the view with id right opens a confirmation dialog whose confirm
 * action is ConfirmClearListener; clicks on any other id do nothing.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;

class ClearHistoryClickListener implements View.OnClickListener {
	final VoipRecentCallsActivity activity;

	ClearHistoryClickListener(VoipRecentCallsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right:
				DialogUtils.createDialog("全部清除", "确定要清空所有的通话记录吗？", true, "确定", new ConfirmClearListener(this), activity);
				break;
		}
	}
}
