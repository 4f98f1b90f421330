/*
 * Handles the member-list reply for the member screen. Both outcomes dismiss the progress dialog.
 * On success the response is parsed with MemberParse and the result is passed to showMembers. An
 * error shows the server's errorMsg as a toast.
 */
package com.renlenex.onebyone.ui;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.data.net.parse.MemberParse;
import com.renlenex.onebyone.utils.UtilToast;

class MemberResponseListener implements ResponseListener {
    
    final MemberActivity activity;
    
    MemberResponseListener(MemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData responseData) {
        
        activity.dismissProgress();
        activity.showMembers(new MemberParse().parse(responseData));
    }

    @Override
    public void onError(ResponseData responseData) {
        activity.dismissProgress();
        UtilToast.showShortToast(responseData.errorMsg);
    }
}
