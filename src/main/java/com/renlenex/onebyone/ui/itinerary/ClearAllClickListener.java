/*
 * Handles the clear-all button by asking for confirmation first. Only the dialog's confirm button,
 * through ConfirmClearClickListener, clears the fragment's messages.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

import com.renlenex.onebyone.utils.DialogUtils;

class ClearAllClickListener implements View.OnClickListener{
	final  MessageFragment fragment;
	ClearAllClickListener(MessageFragment f){
		this.fragment=f;
	}

	@Override
	public void onClick(final View v) {
		DialogUtils.createDialog("全部清除", "确定要清空所有的消息吗？", true, "确定",  new ConfirmClearClickListener(this), v.getContext(), true);
	}
}
