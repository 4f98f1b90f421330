package com.renlenex.onebyone.ui.home;

import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.MessageDatabase;

import java.util.List;

/**
 * Shows the number of unread stored messages on the home screen's badge.
 */
public class MessageBadgeLoader {

	private View countLayout;
	private TextView countText;

	/**
	 * views: 0 the badge layout, 1 the count text.
	 */
	public void bindViews(List<View> views) {
		countLayout = views.get(0);
		countText = (TextView) views.get(1);
		refreshUnreadBadge();
	}

	/**
	 * The badge is hidden when no message is unread.
	 */
	public void refreshUnreadBadge() {
		if (countLayout == null) {
			return;
		}
		int count = new MessageDatabase().getUnReader();
		countText.setText(String.valueOf(count));
		countLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
