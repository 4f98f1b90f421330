package com.renlenex.onebyone.ui.rescue;

import com.renlenex.onebyone.data.model.proguard;

/**
 * Turned into the request parameter map by RescueRequest through Gson; the activity stays out of it.
 */
public class RescuePhoneParams extends proguard {

    final transient RescueActivity activity;
    public String telephone;

    public RescuePhoneParams(RescueActivity activity, String telephone) {
        this.activity = activity;
        this.telephone = telephone;
    }
}
