/*
 * Caches the icon and four text views of one itinerary list row.
 */
package com.renlenex.onebyone.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItineraryListViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView dateView;
	TextView startView;
	TextView summaryView;
}
