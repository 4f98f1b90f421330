/*
 * Shows the device binding screen: onCreate loads the layout, sets the title text, then wires the
 * device-number input, the bind button and the info text. The bind button gets a
 * BindButtonClickListener bound to this activity, and bindListener is a DeviceBindResponseListener
 * that reads deviceNo and deviceNoInput back from this activity after a reply.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;

/**
 * 设备绑定
 * 
 */
public class DeviceBindActivity extends BaseFragmentActivity {
	private Button bindButton;
	// 标题
	private TextView titleView;
	// 设备绑定信息
	private TextView bindInfoView;
	/**
	 * Package-private so DeviceBindResponseListener can save it to preferences when binding
	 * succeeds.
	 */
	String deviceNo;
	String memberId;
	EditText deviceNoInput;
	ResponseListener bindListener = new DeviceBindResponseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_bind);
		setupTitle();
		setupViews();
	}
 
	private void setupTitle() {
		titleView = (TextView) findViewById(R.id.currText);
		titleView.setText("设备绑定");
	}

	private void setupViews() {
		bindInfoView = (TextView) findViewById(R.id.bind_info);
		deviceNoInput = (EditText) findViewById(R.id.deviceno);
		bindButton = (Button) findViewById(R.id.device_bind_btn);
		deviceNoInput.setHintTextColor(getResources().getColor(R.color.device_bind_hint_color));
		bindButton.setOnClickListener(new BindButtonClickListener(this));
		bindInfoView.setText(getString(R.string.networkflow_devicebind_title_info));
	}
}
