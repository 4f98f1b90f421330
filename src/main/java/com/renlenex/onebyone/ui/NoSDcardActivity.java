package com.renlenex.onebyone.ui;

import android.os.Bundle;

import com.renlenex.onebyone.travel.BaseActivity;
import com.renlenex.onebyone.travel.R;

/**
 * This activity will show when no sdcard found.
 */
public class NoSDcardActivity extends BaseActivity{

    /**
     * Only shows the no-SD-card layout. This activity has no other behaviour.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_sdcard);
    }
}
