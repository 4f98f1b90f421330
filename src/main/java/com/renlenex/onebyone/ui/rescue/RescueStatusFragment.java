/*
 * Base for the rescue status fragments. On attach it takes the host activity as its
 * RescueTypeListener. Once its view exists, it registers a SYNC_RESCUE_STATUS_ACTION receiver on
 * the application and unregisters it in onDestroy, so cache updates reach each subclass's
 * onStatusChanged. It also supplies the date checks subclasses use to decide whether a rescue has
 * expired.
 */
package com.renlenex.onebyone.ui.rescue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.ui.widget.BaseFragment;
import com.renlenex.onebyone.utils.DateUtils;

import java.util.Calendar;

public abstract class RescueStatusFragment extends BaseFragment {

    /**
     * Stays null if the activity does not implement RescueTypeListener.
     */
    RescueTypeListener listener;
    BroadcastReceiver statusReceiver = new RescueStatusReceiver(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof RescueTypeListener) {
            listener = (RescueTypeListener)activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OneByOneTravelApplication.instance.registerReceiver(statusReceiver,new IntentFilter("SYNC_RESCUE_STATUS_ACTION"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OneByOneTravelApplication.instance.unregisterReceiver(statusReceiver);
    }

    public abstract void onStatusChanged(RescueStatus status);

    @Override
    public void onLoad() {

    }

    /**
     * 救援状态的起止时间是否有效
     *
     * @param status 救援状态
     * @return startTime和endTime均不为空且不为"null"时返回true
     */
    public boolean isStatusValid(RescueStatus status) {
        // The literal string "null", even padded with spaces, counts as missing.
        return (status != null && !TextUtils.isEmpty(status.endTime) && !TextUtils.isEmpty(status.startTime)
                && !("null".equals(status.endTime.trim())) && !("null".equals(status.startTime.trim())));
    }

    public boolean hasExpired(RescueStatus status) {
        if (isStatusValid(status)) {
            long outTime = DateUtils.parseToMillis(status.endTime,"yyyy-MM-dd HH:mm:ss");
            long timeStamp;
            // The server's current time is preferred when present; otherwise the device clock is
            // used.
            if (!TextUtils.isEmpty(status.curTime) && !("null".equals(status.curTime.trim()))) {
                timeStamp = DateUtils.parseToMillis(status.curTime,"yyyy-MM-dd HH:mm:ss");
            } else {
                timeStamp = Calendar.getInstance().getTimeInMillis();
            }
            // The end instant itself counts as expired: end 10:00:00 and current 10:00:00 yields
            // true.
            return outTime <= timeStamp ? true : false;
        }
        return false;
    }
}
