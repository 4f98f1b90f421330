/*
 * Sends a footer click to PushListView.loadMore, which ignores it during a load or without a
 * listener.
 */
package com.renlenex.onebyone.ui.widget.pushlist;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final PushListView listView;

	LoadMoreClickListener(PushListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.loadMore();
	}
}
