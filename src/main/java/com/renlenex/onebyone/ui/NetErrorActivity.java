/*
 * Shows a network error page whose title comes from the Net_Error_Name extra. A fixed prompt title
 * is used when that extra is missing or empty.
 */
package com.renlenex.onebyone.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.widget.TitleBar;

/**
 * This is a net error activity to display the net error page.
 *
 */
public class NetErrorActivity extends BaseFragmentActivity{
    TitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_error_activity);
        titleBar = new TitleBar(this);
        String errorMsg = getIntent().getStringExtra("Net_Error_Name");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if(!TextUtils.isEmpty(errorMsg)){
            titleBar.setTitle(errorMsg);
        } else {
            titleBar.setTitle("提示");
        }
    }
}
