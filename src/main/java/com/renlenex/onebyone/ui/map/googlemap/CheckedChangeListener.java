/*
 * Radio-group listener for GMapActivity that switches between showing one day and all days, then
 * redraws the markers.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.renlenex.onebyone.travel.R;

class CheckedChangeListener implements OnCheckedChangeListener {
	
	final GMapActivity activity;
	
	CheckedChangeListener(GMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.one_day) {
			activity.showAllDays = false;
		} else {
			activity.showAllDays = true;
		}
		// Clearing first removes the previous selection's markers before drawMarkers adds the new
		// set.
		activity.map.clear();
		activity.drawMarkers();
	}
}
