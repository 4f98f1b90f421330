package com.renlenex.onebyone.ui.itinerary;

class ScenicMapRefresher implements Runnable {
	final ScenicMapActivity activity;
	
	ScenicMapRefresher(ScenicMapActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Updates the screen size before loadMapParams runs, in that order.
	 */
	public void run() {
		activity.updateScreenSize();
		activity.loadMapParams();
	}
}
