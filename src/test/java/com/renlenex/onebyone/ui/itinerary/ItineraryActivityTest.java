/*
 * Tests the itinerary screen for a tourist whose current itinerary is set before each test. One
 * test checks the loaded detail, the ids stored afterwards, and opening a sight's detail screen.
 * The other runs the picker by hand: it starts the picker, picks a row, passes the result back,
 * and waits for the other itinerary to load and to be stored as current.
 */
package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.renlenex.onebyone.data.model.RouteItem;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(DeviceRunner.class)
public class ItineraryActivityTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it20001");
	}

	@Test
	public void theCurrentItineraryIsShownDayByDayAndStoredForOfflineUse() {
		ItineraryActivity activity = Robolectric.setupActivity(ItineraryActivity.class);
		Screens.waitFor(() -> activity.adapter != null && activity.adapter.getCount() > 0);

		assertEquals("北京文化四日游", Screens.text(activity.findViewById(R.id.tour_detail_title)));
		assertEquals("导游：王建国", Screens.text(activity.findViewById(R.id.tour_detail_guide)));
		assertEquals(4, activity.adapter.detail.routeItems.size());
		// The adapter has seven rows against four route items, so row positions and item indexes
		// differ; getRouteItem takes a row position.
		assertEquals(7, activity.adapter.getCount());
		RouteItem sight = activity.adapter.getRouteItem(1);
		assertEquals("故宫博物院", sight.name);
		// Loading stores the itinerary and its tour group as current in the preferences.
		assertEquals("it20001", PreferenceUtils.getCurrentItineraryId(activity));
		assertEquals("tg3001", PreferenceUtils.getCurrentItineraryTourGroupId(activity));

		// a sight stop opens its scenic-spot detail
		ListView list = activity.listView;
		list.measure(0, 0);
		// Measuring and a tall layout make the rows exist as children, so getChildAt can hand the
		// clicked row its view.
		list.layout(0, 0, 480, 4000);
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getChildAt(row), row, row);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("110101001", detail.getStringExtra("itemId"));
	}

	@Test
	public void thePickerFromTheTitleButtonReturnsAnotherItinerary() {
		ActivityController<ItineraryActivity> controller = Robolectric.buildActivity(ItineraryActivity.class).setup();
		ItineraryActivity activity = controller.get();
		Screens.waitFor(() -> activity.adapter != null && activity.adapter.getCount() > 0);

		activity.findViewById(R.id.cur).performClick();
		// The title button starts the picker for a result.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ItineraryListActivity.class.getName(), pick.intent.getComponent().getClassName());

		ItineraryListActivity picker = Robolectric.buildActivity(ItineraryListActivity.class, pick.intent).setup().get();
		Screens.waitFor(() -> picker.adapter.getCount() == 3);
		// the rows are sorted by start date, latest first: the past trip is the last
		picker.listView.performItemClick(null, picker.listView.getHeaderViewsCount() + 2, 2);
		// Picking a row sets result code 1.
		assertEquals(1, shadowOf(picker).getResultCode());

		// The picker's result is handed to the first activity by hand, as the system would on
		// return.
		shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The id, rows and name are waited for together because they come with the reply.
		Screens.waitFor(() -> "it20000".equals(activity.itineraryId) && activity.adapter.getCount() > 0
				&& "杭州西湖三日游".equals(activity.itineraryName));
		// The picked itinerary is also stored as current.
		assertEquals("it20000", PreferenceUtils.getCurrentItineraryId(activity));
	}
}
