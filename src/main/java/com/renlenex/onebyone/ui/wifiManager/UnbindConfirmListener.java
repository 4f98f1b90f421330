/*
 * On confirm, reaches the UnbindActivity through the UnbindClickListener's activity field and asks
 * it to unbind the stored DeviceBinding.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.model.DeviceBinding;

class UnbindConfirmListener implements View.OnClickListener {
	final UnbindClickListener listener;
	private final DeviceBinding binding;

	UnbindConfirmListener(UnbindClickListener listener, DeviceBinding binding) {
		this.listener = listener;
		this.binding = binding;
	}

	@Override
	public void onClick(View v) {
		listener.activity.unbindDevice(binding);
	}
}
