/*
 * Lets the user pick one device for a member and bind it. onCreate reads the member's
 * DeviceBinding from the "info" extra and sets up a single-choice list and a hidden save button.
 * It then requests the tour group's devices with devicesListener. Pressing save takes the checked
 * row, looks up its device number in devicesData and sends a bind request for the member through
 * bindListener. showState chooses which of the list, no-device and network-error views is visible.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.DeviceBinding;
import com.renlenex.onebyone.data.model.DevicesData;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.DevicesAdapter;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

/**
 * 设备列表
 */
public class DevicesChoiceActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private DeviceBinding boundDevice;
    ListView devicesList;
    DevicesAdapter devicesAdapter;
    TextView saveButton;
    DevicesData devicesData;
    private TextView noTouristsTitleView;
    private TextView noTouristsContentView;
    private LinearLayout noTouristsLayout;
    private LinearLayout netErrorLayout;
    ResponseListener devicesListener = new DevicesChoiceResponseListener(this);
    ResponseListener bindListener = new DeviceBindResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_choice_list);
        // Expects the "info" extra to hold DeviceBinding JSON. Its memberName becomes the title
        // and its memberId is used when binding.
        boundDevice = new Gson().fromJson(getIntent().getStringExtra("info"), DeviceBinding.class);
        devicesList = (ListView) findViewById(R.id.devices_list);
        // Single choice makes getCheckedItemPosition return the one selected row.
        devicesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        noTouristsLayout = (LinearLayout) findViewById(R.id.no_tourists_layout);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);
        noTouristsContentView = (TextView) findViewById(R.id.no_tourists_content);
        noTouristsTitleView = (TextView) findViewById(R.id.no_tourists_title);
        TextView titleView = (TextView) findViewById(R.id.currText);
        saveButton = (TextView) findViewById(R.id.right);
        noTouristsContentView.setText(getResources().getString(R.string.no_device_content));
        noTouristsTitleView.setText(getResources().getString(R.string.no_device_title));
        titleView.setText(boundDevice.memberName);
        saveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.save_btn));
        saveButton.setText(getResources().getString(R.string.save));
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(View.GONE);
        requestDevices();
    }

    private void requestDevices() {
        String tourGroupId = PreferenceUtils.getCurrentItineraryTourGroupId(this);
        requestWithListener(devicesListener, GenerateRequest.getBindingParams(tourGroupId));
        showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // The checked row index is used directly as an index into devicesData.devices; for
                // example, the third row gives position 2 and so devices[2].
                int position = devicesList.getCheckedItemPosition();
                // INVALID_POSITION means no row is checked, so the user is asked to choose one.
                if (position == ListView.INVALID_POSITION) {
                    DialogUtils.showMessageDialog("", getResources().getString(R.string.pls_choice_device), this);
                } else {
                    // devicesData is null until a device list has been stored, and a press before
                    // then does nothing.
                    if (devicesData != null) {
                        String deviceNo = devicesData.devices[position];
                        requestWithListener(bindListener,
                                GenerateRequest.bindingDeviceInfo(boundDevice.memberId, deviceNo));
                        showLoading();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * All three views are hidden first, so at most one is shown: 0 shows the list, 1 the network
     * error and 3 the no-device message. Any other value leaves all three hidden.
     */
    void showState(int status) {
        netErrorLayout.setVisibility(View.GONE);
        noTouristsLayout.setVisibility(View.GONE);
        devicesList.setVisibility(View.GONE);
        switch (status) {
            case 1:
                netErrorLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                noTouristsLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                devicesList.setVisibility(View.VISIBLE);
                break;
        }
    }
}
