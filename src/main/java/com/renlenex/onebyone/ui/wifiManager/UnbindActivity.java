/*
 * Shows a member's bound device and unbinds it after confirmation. The DeviceBinding arrives as
 * JSON in the "info" extra. The button's UnbindClickListener leads to unbindDevice, which sends
 * the request with this activity as listener. On success with optStatus 0 it returns result code 2
 * and closes, and DeviceBindingActivity treats 2 as an unbind success.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.DeviceBinding;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.UtilToast;

public class UnbindActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_unbind);
		Button unbindBtn = (Button) findViewById(R.id.unbind_btn);
		TextView currTextView = (TextView) findViewById(R.id.currText);
		TextView deviceNoView = (TextView) findViewById(R.id.unbind_device_no);
		DeviceBinding binding = new Gson().fromJson(getIntent().getStringExtra("info"), DeviceBinding.class);
		currTextView.setText(binding.memberName);
		deviceNoView.setText(binding.deviceNo);
		unbindBtn.setOnClickListener(new UnbindClickListener(this,binding));
	}

	protected void unbindDevice(DeviceBinding binding) {
		String memberId = binding.memberId;
		requestWithListener(this, GenerateRequest.unbindDeviceParams(memberId));
	}

	@Override
	public void onSuccess(ResponseData data) {
		super.onSuccess(data);
		// Nothing happens unless data and its result map are present and status is "T"; optStatus
		// is parsed from its string form.
		if (data != null && data.result != null) {
			String status = data.status;
			if ("T".equals(status)) {
				Integer optStatus = Integer.valueOf(data.result.get("optStatus").toString());
				if (optStatus == 0) {
					// Result 2 is the unbind-success code DeviceBindingActivity checks.
					setResult(2);
					finish();
				} else {
					DialogUtils.showMessageDialog("", "解除绑定失败", UnbindActivity.this);
				}
			}
		}
	}

	@Override
	public void onError(ResponseData data) {
		super.onError(data);
		UtilToast.showShortToast(data.errorMsg);
	}
}
