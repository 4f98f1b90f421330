/*
 * Retry click handler on the member screen: it reloads the member list and turns off the
 * activity's GPS prompt flag.
 */
package com.renlenex.onebyone.ui;

import android.view.View;

class MemberRetryClickListener implements View.OnClickListener {

    final MemberActivity activity;
    
    MemberRetryClickListener(MemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.loadMembers();
        activity.gpsPromptEnabled = false;
    }
}
