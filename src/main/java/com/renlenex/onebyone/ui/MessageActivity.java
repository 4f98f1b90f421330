/*
 * Shows the message screen: it sets the title text and closes the activity when the back view is
 * tapped.
 */
package com.renlenex.onebyone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;

/**
 * This activity is used for message stage.
 */
public class MessageActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);
        // This activity is the click handler for the back view.
        findViewById(R.id.back).setOnClickListener(this);
        initTitle();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            default:
                break;
        }
    }
    /**
     * This method is used for initializing UI layout : Title.
     */
    private void initTitle() {
        TextView currentView = (TextView) findViewById(R.id.currText);
        // The title view may be absent from the layout, so it is set only when found.
        if(currentView != null){
            currentView.setText(R.string.message);
        }
    }
}
