/*
 * Asks for confirmation before unbinding: a click shows a dialog whose confirm button gets an
 * UnbindConfirmListener carrying this listener and the binding.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.model.DeviceBinding;
import com.renlenex.onebyone.utils.DialogUtils;

class UnbindClickListener implements View.OnClickListener {
	/**
	 * Read by UnbindConfirmListener to reach the activity.
	 */
	final UnbindActivity activity;
	private final DeviceBinding binding;

	UnbindClickListener(UnbindActivity activity,DeviceBinding binding) {
		this.activity = activity;
		this.binding = binding;
	}

	@Override
	public void onClick(View view) {
		DialogUtils.createDialog("提示", "确定对该设备解除绑定？",
				true, "确定", new UnbindConfirmListener(this,binding), activity );
	}
}
