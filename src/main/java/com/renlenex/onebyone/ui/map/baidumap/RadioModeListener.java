package com.renlenex.onebyone.ui.map.baidumap;

import android.widget.RadioGroup;

import com.renlenex.onebyone.travel.R;

/**
 * The one_day button shows a single day, any other button the whole route. Every switch removes
 * the markers, forgets the fitted points and adds the markers again.
 */
class RadioModeListener implements RadioGroup.OnCheckedChangeListener {

	final BMapActivity activity;

	RadioModeListener(BMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.showRoute = checkedId != R.id.one_day;
		activity.geoPoints.clear();
		activity.clearMarkers();
		activity.onLayoutFinished();
	}
}
