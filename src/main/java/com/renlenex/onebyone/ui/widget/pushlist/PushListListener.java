package com.renlenex.onebyone.ui.widget.pushlist;

/**
 * Told when the list is pulled down, or PushListHelper.refresh() is called, to load its data.
 */
public interface PushListListener {
	void onRefresh();
}
