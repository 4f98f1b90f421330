/*
 * Builds a Request for a numeric command from either a ready parameter map or any object. An
 * object is serialized to JSON and read back as a HashMap, so its serialized fields become the
 * parameters. The second constructor also logs the finished request as JSON.
 */
package com.renlenex.onebyone.ui.rescue;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.log.AppLog;

import java.util.HashMap;

public class RescueRequest extends Request{

    public RescueRequest(int command, HashMap<String,Object> params) {
        this.command = command;
        this.params = params;
    }

    public RescueRequest(int command, Object object) {
        Gson gson = new Gson();
        this.command = command;
        this.params = gson.fromJson(gson.toJson(object),new RescueParamsTypeToken(this).getType());
        AppLog.log("MSG","json----> " + gson.toJson(this));
    }

}
