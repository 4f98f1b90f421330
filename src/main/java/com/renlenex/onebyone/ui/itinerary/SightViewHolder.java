/*
 * Caches a grid row's icon and name views so SightAdapter can rebind recycled rows without looking
 * them up again.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.widget.ImageView;
import android.widget.TextView;

class SightViewHolder {
	final SightAdapter adapter;
	
	ImageView icon;
	TextView name;
	
	SightViewHolder(SightAdapter adapter) {
		this.adapter = adapter;
	}
}
