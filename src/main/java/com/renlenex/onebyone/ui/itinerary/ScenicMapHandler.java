/*
 * Handler for the scenic map view: message 0 makes the view redraw by calling invalidate, and
 * every other message code is ignored.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.os.Handler;
import android.os.Message;

class ScenicMapHandler extends Handler {
	final ScenicMapView view;
	
	ScenicMapHandler(ScenicMapView view) {
		this.view = view;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 0:
	            view.invalidate();
	            break;
	        default:
	            break;
        }
    }
}
