/*
 * Handles the reply that carries the current itinerary's dates for the member screen. Success and
 * error both dismiss the progress dialog first. On success with a non-null result, startDate and
 * endDate are saved to preferences, each only when it is a string, and then the activity rechecks
 * the travel state. An error shows the server's errorMsg as a toast.
 */
package com.renlenex.onebyone.ui;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

class DateResponseListener implements ResponseListener {

    final MemberActivity activity;
    
    DateResponseListener(MemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(ResponseData responseData) {
        activity.dismissProgress();
        
        if(null != responseData && null !=responseData.result){
            Object object =responseData.result.get("startDate");
            // instanceof also rejects null, so a missing date leaves the stored value unchanged.
            if(object instanceof String){
                PreferenceUtils.setCurrentItineraryStartDate(OneByOneTravelApplication.appContext, (String)object);
            }
            object =responseData.result.get("endDate");
            if(object instanceof String){
                PreferenceUtils.setCurrentItineraryEndDate(OneByOneTravelApplication.appContext, (String)object);
            }
            activity.checkTravelState();
        }
    }

    @Override
    public void onError(ResponseData responseData) {
        activity.dismissProgress();
        UtilToast.showShortToast(responseData.errorMsg);
    }

}
