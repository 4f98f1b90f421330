/*
 * Receives map data for the scenic map screen: on success it builds a ScenicRegionMap from the
 * response, shows it, then stores it in the activity's map database if the activity has one; on
 * error it posts messages 3 and 1 to the activity's handler.
 */
package com.renlenex.onebyone.ui.itinerary;

import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ScenicRegionMap;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.map.MapParamBuilder;

class MapDataListener implements ResponseListener {
	final ScenicMapActivity activity;
	
	MapDataListener(ScenicMapActivity activity) {
		this.activity = activity;
	}
	
	public void onSuccess(ResponseData data) {
		ScenicRegionMap srm = new MapParamBuilder().build(data);
		activity.showMap(srm);
		
		// The map is shown before the database write, so a failed write is only logged and does
		// not affect what is displayed.
		if (activity.mapDatabase != null) {
			try {
				activity.mapDatabase.updateScenicMap(srm);
			} catch (OpenDatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	public void onError(ResponseData data) {
		activity.handler.sendEmptyMessage(3);
		activity.handler.sendEmptyMessage(1);
	}

}
