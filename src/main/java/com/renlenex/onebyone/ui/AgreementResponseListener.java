/*
 * Receives the server reply to the agree-treaty request. Both outcomes hide the loading indicator
 * first. On success, only an optStatus that parses to 0 starts the call SDK, binds the push alias
 * to the stored phone, opens the navigation screen and closes the agreement activity; any other
 * status leaves the screen open. An error only shows a failure toast.
 */
package com.renlenex.onebyone.ui;

import android.content.Intent;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.ui.voip.VoipManager;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.PushAliasUtils;
import com.renlenex.onebyone.utils.UtilToast;

class AgreementResponseListener implements ResponseListener {

    final AgreementActivity activity;
    
    AgreementResponseListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData responseData) {
        activity.hideLoading();
        
        Object object = responseData.result.get("optStatus");
        if (responseData.result.get("optStatus") != null) {
            // optStatus arrives as a string, for example "0", and is parsed to an int before the
            // check.
            int optStatus = Integer.parseInt((String) object);
            if (optStatus == 0) {
                UtilToast.showShortToast(
                        "同意协议成功");
                VoipManager.createSdk();
                PushAliasUtils.setAlias(activity, PreferenceUtils
                        .getPhone(activity));
                activity.startActivity(new Intent(activity,
                        WindmilNavigation.class));
                activity.finish();
            }
        }
    }

    @Override
    public void onError(ResponseData data) {
        activity.hideLoading();
        UtilToast.showShortToast("同意协议失败");
    }

}
