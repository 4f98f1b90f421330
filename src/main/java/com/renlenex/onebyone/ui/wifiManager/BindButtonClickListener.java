/*
 * Handles the bind button on DeviceBindActivity. It copies the trimmed device-number input and the
 * current itinerary member id into the activity, then shows either an error dialog or a
 * confirmation dialog. That confirmation dialog carries a BindConfirmClickListener, which later
 * sends the bind request using the values stored here.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.text.TextUtils;
import android.view.View;

import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

class BindButtonClickListener implements View.OnClickListener {
    final DeviceBindActivity activity;

    BindButtonClickListener(final DeviceBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // deviceNo and memberId are stored on the activity before any check.
        // BindConfirmClickListener reads them later.
        activity.deviceNo = activity.deviceNoInput.getText().toString().trim();
        activity.memberId = String.valueOf(PreferenceUtils
                .getCurrentItineraryMemberId(activity));

        // Network availability is checked first, so an offline user sees the network message even
        // when the input is also invalid.
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogUtils.showButtonDialog(null, "网络连接异常，请稍后再试", "确认", activity);
        } else if (TextUtils.isEmpty(activity.deviceNo) || activity.deviceNo.length() != 6) {
            DialogUtils.showButtonDialog(null, "请输入设备编号后6位", "确认", activity);
            activity.deviceNoInput.setText("");
        } else {
            DialogUtils.createDialog("提示", "确定绑定的设备编号后6位为\""
                            + activity.deviceNoInput.getText().toString().trim() + "\"?", true,
                    activity.getString(R.string.confirm), new BindConfirmClickListener(
                            BindButtonClickListener.this), activity);

        }

    }
}
