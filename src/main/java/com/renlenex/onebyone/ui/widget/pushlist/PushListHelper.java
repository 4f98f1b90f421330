package com.renlenex.onebyone.ui.widget.pushlist;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.data.net.ResponseListener;

/**
 * Pull-to-refresh for a ListView. It adds one header row to the list that shows the pull state.
 * Pulling the list down from its top past the threshold and letting go, or calling refresh(),
 * shows "refreshing" and calls the listener's onRefresh. The listener sends its request with a
 * listener from wrapListener, which hides the header when the reply comes and hands it on.
 */
public class PushListHelper {
	final ListView listView;
	final PushListListener listener;
	final TextView headerView;
	/** Pull distance in pixels past which letting go refreshes */
	final float threshold;
	boolean refreshing;

	public PushListHelper(ListView listView, PushListListener listener) {
		this.listView = listView;
		this.listener = listener;
		threshold = 60 * listView.getResources().getDisplayMetrics().density;
		headerView = new TextView(listView.getContext());
		headerView.setGravity(Gravity.CENTER);
		int padding = (int) (threshold / 4);
		headerView.setPadding(padding, padding, padding, padding);
		headerView.setVisibility(View.GONE);
		// The text sits in a container, so the row has no height while the text is gone.
		LinearLayout header = new LinearLayout(listView.getContext());
		header.addView(headerView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.addHeaderView(header, null, false);
		listView.setOnTouchListener(new PullTouchListener(this));
	}

	/**
	 * Shows the refreshing header and calls the listener's onRefresh.
	 */
	public void refresh() {
		refreshing = true;
		showHeader(R.string.push_list_refreshing);
		listener.onRefresh();
	}

	/**
	 * The reply to a refresh request: the header is hidden, then l gets the reply.
	 */
	public ResponseListener wrapListener(ResponseListener l) {
		return new PushResponseListener(this, l);
	}

	void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	void showHeader(int textId) {
		headerView.setText(textId);
		headerView.setVisibility(View.VISIBLE);
	}

	/**
	 * True when the first row is shown from its top, so a pull down starts a refresh.
	 */
	boolean isAtTop() {
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
	}
}
