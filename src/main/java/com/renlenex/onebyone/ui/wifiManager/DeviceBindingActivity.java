/*
 * Lists the devices of the nearest itinerary with their binding state and sends each row to a bind
 * or unbind screen. onResume reads the travel status: an ended travel hides the list; otherwise
 * the list is shown and loaded if empty. Loading is driven by PushListHelper, with this activity
 * as its listener, and onRefresh sends the device-list request through listListener. A row's
 * DeviceBinding goes as JSON to UnbindActivity or DevicesChoiceActivity, whose result codes 1 or 2
 * bring a toast and a reload.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.DeviceBinding;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.DeviceBindingAdapter;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.ui.widget.pushlist.PushListHelper;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;

/**
 * 设备绑定列表
 */
public class DeviceBindingActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener,PushListListener {
    LinearLayout noTouristsLayout;
    private LinearLayout travelOverLayout;
    private LinearLayout netErrorLayout;
    private PushListHelper pushListHelper;
    ListView bindingList;
    DeviceBindingAdapter bindingAdapter;
    /**
     * Compared with DeviceBinding.status in onItemClick. Only status 1 counts as bound; every
     * other value, 0 included, opens the device choice screen.
     */
    private final int modeUnbound = 0, modeBound = 1;
    /**
     * Created at construction with a reference to this activity; onRefresh wraps it with
     * pushListHelper.wrapListener before each request.
     */
    ResponseListener listListener = new DeviceBindingResponseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_binding);
        setupViews();
    }

    /** 初始化界面 */
    private void setupViews() {
        travelOverLayout = (LinearLayout) findViewById(R.id.travel_is_over_layout);
        noTouristsLayout = (LinearLayout) findViewById(R.id.no_tourists_layout);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);
        bindingList = (ListView)findViewById(R.id.device_binding_list);
        TextView titleView = (TextView) findViewById(R.id.currText);
        titleView.setText(getResources().getString(R.string.binder_title));
        pushListHelper = new PushListHelper(bindingList, this);
        // The adapter starts empty, so the first onResume with a running travel finds zero rows
        // and triggers a load.
        bindingAdapter = new DeviceBindingAdapter(this, new ArrayList<DeviceBinding>());
        bindingList.setAdapter(bindingAdapter);
        bindingList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status -1 only shows an error dialog and leaves the views as they are. 0 means the
        // travel is over. Any other value shows the list.
        int status = MemberListFragment.getStatus();
        switch (status) {
            case -1:
                DialogUtils.showMessageDialog("", getResources().getString(
                        R.string.get_itinerary_error),DeviceBindingActivity.this);
                break;
            case 0:
                travelOverLayout.setVisibility(View.VISIBLE);
                bindingList.setVisibility(View.GONE);
                break;
            default:
                bindingList.setVisibility(View.VISIBLE);
                travelOverLayout.setVisibility(View.GONE);
                refreshIfEmpty();
                break;

        }
    }

    @Override
    public void onRefresh() {
        String itineraryId = PreferenceUtils
                .getNearItineraryId(DeviceBindingActivity.this);
        requestWithListener(pushListHelper.wrapListener(listListener),
                GenerateRequest.getDeviceList(itineraryId));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        DeviceBinding binding = (DeviceBinding) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        // The row is passed as a JSON string under "info", and both target screens parse it back
        // with Gson into a DeviceBinding.
        intent.putExtra("info", new Gson().toJson(binding));
        if (binding.status == modeBound) {
            intent.setClass(DeviceBindingActivity.this,UnbindActivity.class);
        } else {
            intent.setClass(DeviceBindingActivity.this,DevicesChoiceActivity.class);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is treated as a successful bind and 2 as a successful unbind, which UnbindActivity
        // sets. Any other code, such as RESULT_CANCELED (0) after Back, leaves the list unchanged.
        switch (resultCode) {
            case 1:
                UtilToast.showShortToast(getResources().getString(
                        R.string.bind_success));
                pushListHelper.refresh();
                break;
            case 2:
                UtilToast.showShortToast(getResources().getString(
                        R.string.unbind_success));
                pushListHelper.refresh();
                break;
        }

    }

    private void refreshIfEmpty() {
        // Only an empty adapter triggers a reload, so coming back to a filled list keeps its rows;
        // bind and unbind results reload explicitly in onActivityResult.
        if (bindingAdapter.getCount() < 1) {
            pushListHelper.refresh();
        }
    }

    /**
     * Mode 0 shows the list and hides the error view. Mode 1 shows the error view only when no
     * rows are loaded, so an error after a successful load keeps the old rows visible. Any other
     * mode only hides the travel-over and no-tourists layouts.
     */
    void showState(int mode) {
        travelOverLayout.setVisibility(View.GONE);
        noTouristsLayout.setVisibility(View.GONE);
        switch (mode) {
            case 0:
                netErrorLayout.setOnClickListener(null);
                netErrorLayout.setVisibility(View.GONE);
                bindingList.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (bindingAdapter.getCount() < 1) {
                    netErrorLayout.setVisibility(View.VISIBLE);
                    bindingList.setVisibility(View.GONE);
                }
                break;
        }
    }
}
