/*
 * Gson type token for HashMap<String, Object>, letting RescueRequest read parameters back as a
 * map.
 */
package com.renlenex.onebyone.ui.rescue;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class RescueParamsTypeToken extends TypeToken<HashMap<String, Object>> {

    final RescueRequest request;

    RescueParamsTypeToken(RescueRequest request) {
        this.request = request;
    }
}
