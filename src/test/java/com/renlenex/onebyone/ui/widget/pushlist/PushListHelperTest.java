/*
 * Drives a PushListHelper attached to a plain ListView and counts the refreshes its
 * PushListListener reports. One test feeds synthetic touch gestures to the list. It checks that
 * only a pull longer than the helper's threshold triggers a refresh and leaves the header shown.
 * The other test starts a refresh directly. It checks that the listener returned by wrapListener
 * passes each reply, success or error, on to the wrapped listener and hides the header again.
 */
package com.renlenex.onebyone.ui.widget.pushlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.launcher.DeviceRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(DeviceRunner.class)
public class PushListHelperTest {

	private ListView listView;
	private PushListHelper helper;
	/**
	 * Counts onRefresh calls. JUnit makes a fresh instance for each test, so the count starts at
	 * zero.
	 */
	private int refreshes;
	private ResponseData succeeded;
	private ResponseData failed;

	private final ResponseListener screen = new ResponseListener() {
		@Override
		public void onSuccess(ResponseData response) {
			succeeded = response;
		}

		@Override
		public void onError(ResponseData response) {
			failed = response;
		}
	};

	@Before
	public void setUp() {
		listView = new ListView(RuntimeEnvironment.getApplication());
		helper = new PushListHelper(listView, new PushListListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
	}

	@Test
	public void pullingDownFromTheTopRefreshesOnlyPastTheThreshold() {
		// a pull of half the threshold, then one of twice the threshold
		float[] pulls = { helper.threshold / 2, helper.threshold * 2 };
		int[] shown = { View.GONE, View.VISIBLE };
		for (int i = 0; i < pulls.length; i++) {
			long now = SystemClock.uptimeMillis();
			listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + pulls[i], 0));
			listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10 + pulls[i], 0));
			// The count is cumulative: the half-threshold pull (i = 0) leaves it at 0, and the
			// double pull (i = 1) raises it to 1.
			assertEquals(i, refreshes);
			assertEquals(shown[i], helper.headerView.getVisibility());
		}
	}

	@Test
	public void theWrappedListenerEndsTheRefreshAndHandsTheReplyOn() {
		helper.refresh();
		assertEquals(1, refreshes);
		ResponseData reply = new ResponseData();
		helper.wrapListener(screen).onSuccess(reply);
		assertSame(reply, succeeded);
		// A successful reply ends the refresh, so the header is hidden again.
		assertEquals(View.GONE, helper.headerView.getVisibility());

		helper.refresh();
		ResponseData failure = new ResponseData();
		failure.isError = true;
		helper.wrapListener(screen).onError(failure);
		assertSame(failure, failed);
		assertEquals(View.GONE, helper.headerView.getVisibility());
	}
}
