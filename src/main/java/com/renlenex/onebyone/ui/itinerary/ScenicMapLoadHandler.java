/*
 * Applies state changes for ScenicMapActivity on the handler's looper thread, keyed by the
 * message's what value. 0 shows loading, 1 hides it, 2 builds the map view, and 3 shows the
 * send-failed toast. The loading steps are skipped once the activity is finishing.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.os.Handler;
import android.os.Message;

import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.UtilToast;

class ScenicMapLoadHandler extends Handler {
	final ScenicMapActivity activity; 
	ScenicMapLoadHandler(ScenicMapActivity a){
		this.activity=a;
	}

	@Override
	public void handleMessage(Message msg) { 
		switch(msg.what) {
			case 0: 
				if(!activity.isFinishing()) activity.showLoading(); 
				break;
			case 1: 
				if(!activity.isFinishing()) activity.hideLoading(); 
				break;
			case 2: 
				activity.initMapView(); 
				break;
			case 3:
				UtilToast.showShortToast(activity.getResources().getString(R.string.send_command_failed));
			default: break;
		}
	}

}
