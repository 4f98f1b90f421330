/*
 * Click handler that ItineraryDetailAdapter attaches to each day header row, holding a reference
 * to that adapter.
 */
package com.renlenex.onebyone.ui.adapter;

import android.view.View;

class ItineraryHeadClickListener implements View.OnClickListener{
	
	final ItineraryDetailAdapter adapter;
	
	ItineraryHeadClickListener(ItineraryDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}

}
