/*
 * Captures ArrayList<DeviceBinding> as a full generic type, so Gson can parse a JSON array into
 * that list.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.google.gson.reflect.TypeToken;
import com.renlenex.onebyone.data.model.DeviceBinding;

import java.util.ArrayList;

class DeviceBindingTypeToken extends TypeToken<ArrayList<DeviceBinding>> {
    final DeviceBindingResponseListener listener;

    DeviceBindingTypeToken(DeviceBindingResponseListener listener) {
        this.listener = listener;
    }

}
