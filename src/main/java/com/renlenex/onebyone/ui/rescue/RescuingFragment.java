/*
 * Shows the rescue-in-progress state; a status broadcast with any code other than 1 asks the host
 * to switch to that code's fragment.
 */
package com.renlenex.onebyone.ui.rescue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlenex.onebyone.travel.R;

/**
 * 救援中的状态
 */
public class RescuingFragment extends RescueStatusFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rescuing_fragment,null);
    }

    @Override
    public void onStatusChanged(RescueStatus status) {
        // Code 1 means the shown state still holds, so nothing changes.
        if (status.resultCode == 1) {
            return ;
        }
        listener.onRescueTypeChanged(status.resultCode);
    }
}
