/*
 * Builds the footer once in the constructor and creates the pull helper when a listener is set,
 * with that one listener used for both loads: onRefresh is reached through the helper, and
 * onLoadMore through a footer click. loadingMore blocks a second footer load until
 * onLoadMoreComplete clears it and restores the footer text.
 */
package com.renlenex.onebyone.ui.widget.pushlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

/**
 * A ListView with pull-to-refresh (through PushListHelper) and a "load more" footer. The screen
 * ends each load with onRefreshComplete and onLoadMoreComplete.
 */
public class PushListView extends ListView {
	PushListHelper helper;
	PushLoadListener listener;
	final TextView footerView;
	boolean loadingMore;

	public PushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setText(R.string.push_list_load_more);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		addFooterView(footerView, null, false);
	}

	/**
	 * Each call builds a new PushListHelper, which adds another header row and replaces the touch
	 * listener, so a second call leaves two header rows; startRefresh and onRefreshComplete need
	 * this to have run, because helper is null until then.
	 */
	public void setonRefreshListener(PushLoadListener listener) {
		this.listener = listener;
		helper = new PushListHelper(this, listener);
	}

	public void startRefresh() {
		helper.refresh();
	}

	public void onRefreshComplete() {
		helper.onRefreshComplete();
	}

	public void enableLoadMore() {
		footerView.setVisibility(View.VISIBLE);
	}

	public void disableLoadMore() {
		footerView.setVisibility(View.GONE);
	}

	public void hideFooter() {
		footerView.setVisibility(View.GONE);
	}

	void loadMore() {
		if (loadingMore || listener == null) {
			return;
		}
		// Set before onLoadMore is called, so a click that arrives during the load returns at the
		// first check.
		loadingMore = true;
		footerView.setText(R.string.push_list_loading_more);
		listener.onLoadMore();
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		footerView.setText(R.string.push_list_load_more);
	}
}
