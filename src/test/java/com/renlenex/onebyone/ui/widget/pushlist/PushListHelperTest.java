package com.renlenex.onebyone.ui.widget.pushlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushListHelperTest {

	private ListView listView;
	private PushListHelper helper;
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
		OneByOneTravelApplication.instance.timer.cancel();
		listView = new ListView(OneByOneTravelApplication.instance);
		helper = new PushListHelper(listView, new PushListListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		listView.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullingDownFromTheTopRefreshesOnlyPastTheThreshold() {
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 10 + helper.threshold / 2);
		touch(MotionEvent.ACTION_UP, 10 + helper.threshold / 2);
		assertEquals(0, refreshes);
		assertEquals(View.GONE, helper.headerView.getVisibility());

		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 10 + helper.threshold * 2);
		touch(MotionEvent.ACTION_UP, 10 + helper.threshold * 2);
		assertEquals(1, refreshes);
		assertEquals(View.VISIBLE, helper.headerView.getVisibility());
	}

	@Test
	public void theWrappedListenerEndsTheRefreshAndHandsTheReplyOn() {
		helper.refresh();
		assertEquals(1, refreshes);
		ResponseData reply = new ResponseData();
		helper.wrapListener(screen).onSuccess(reply);
		assertSame(reply, succeeded);
		assertEquals(View.GONE, helper.headerView.getVisibility());

		helper.refresh();
		ResponseData failure = new ResponseData();
		failure.isError = true;
		helper.wrapListener(screen).onError(failure);
		assertSame(failure, failed);
		assertEquals(View.GONE, helper.headerView.getVisibility());
	}
}
