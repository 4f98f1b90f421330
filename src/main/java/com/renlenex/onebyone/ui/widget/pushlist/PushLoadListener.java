package com.renlenex.onebyone.ui.widget.pushlist;

/**
 * A PushListView's listener: onRefresh for the first page, onLoadMore for the next one.
 */
public interface PushLoadListener extends PushListListener {
	void onLoadMore();
}
