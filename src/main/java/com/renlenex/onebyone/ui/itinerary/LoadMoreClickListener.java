/*
 * Handles the load-more button on the itinerary list: it raises the adapter's display count by 20,
 * hides the button once every item is shown, and refreshes the list.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final ItineraryListActivity activity;
	
	LoadMoreClickListener(ItineraryListActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.footerLayout.setVisibility(View.VISIBLE);
        // With no adapter the footer stays visible, because it is only hidden again inside this
        // branch.
        if (activity.adapter != null) {
            int count = activity.adapter.getCount();
            activity.adapter.setDisplayCount(count + 20);
            // Read after setDisplayCount, so the comparison uses the new count.
            if (activity.adapter.getCount() >= activity.adapter.getTotalCount()) {
            	activity.loadMoreView.setVisibility(View.GONE);
            }
            activity.footerLayout.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
        }
	}
}
