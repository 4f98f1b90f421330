package com.renlenex.onebyone.ui.rescue;

import com.renlenex.onebyone.data.model.proguard;

/**
 * Turned into the request parameter map by RescueRequest through Gson.
 */
public class RescuePhoneParams extends proguard {

    final RescueActivity activity;
    public String telephone;

    public RescuePhoneParams(RescueActivity activity, String telephone) {
        this.activity = activity;
        this.telephone = telephone;
    }
}
