/*
 * Tests the guide's rescue-cover list as a logged-in guide, with tripDays(-1, 4) placing today
 * inside the trip. loaded() opens the screen and waits for its four rows, and buy() clicks a
 * member's status button, checks the confirmation text and confirms. The tests check the button's
 * text and clickability after a buy, after a refresh and in a newly opened list. They also check
 * that a buy the server refuses leaves the row as it was, and that no list is shown after the trip
 * or without a network.
 */
package com.renlenex.onebyone.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.RescueServiceInfo;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The guide's list of the group's cover (8122) and buying cover for a member (8123). */
@RunWith(DeviceRunner.class)
public class RescueManagerTest {

	/**
	 * Application context, used to reach the connectivity service in the offline case.
	 */
	private Context app;

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13900000001", 2, "8888");
		app = RuntimeEnvironment.getApplication();
		Screens.tripDays(-1, 4);
	}

	private static RescueServiceManagerActivity loaded() {
		RescueServiceManagerActivity a = Robolectric.buildActivity(RescueServiceManagerActivity.class).setup().get();
		// adapter stays null until the list arrives; four is the number of members the test server
		// returns for this group.
		Screens.waitFor(() -> a.adapter != null && a.adapter.getCount() == 4);
		return a;
	}

	/** The status button of the member's row. */
	private static TextView statusOf(RescueServiceManagerActivity a, String name) {
		// Finds the row by the member name in its name view, so the tests don't depend on row
		// order.
		return Screens.row(a.listView, R.id.userNameView, name).findViewById(R.id.statusBtn);
	}

	private static void buy(RescueServiceManagerActivity a, String name) {
		statusOf(a, name).performClick();
		assertEquals("确定为" + name + "购买救援服务吗？", Screens.dialogMessage());
		Screens.confirmDialog();
	}

	@Test
	public void guideBuysCoverForAMember() {
		RescueServiceManagerActivity a = loaded();
		assertEquals("购买", statusOf(a, "张伟").getText().toString());

		buy(a, "张伟");
		Screens.waitFor(() -> "已购买".equals(statusOf(a, "张伟").getText().toString()));
		// Once bought, the button is no longer clickable, so no second buy can start from this
		// row.
		assertFalse(statusOf(a, "张伟").isClickable());

		// a pull to refresh asks the server again, which kept the order
		RescueServiceInfo before = a.adapter.getItem(0);
		a.onRefresh();
		// Waits for a different item object at position 0, because the old list already has four
		// rows and a count check alone would pass at once.
		Screens.waitFor(() -> a.adapter.getCount() == 4 && a.adapter.getItem(0) != before);
		assertEquals("张伟", a.adapter.getItem(0).getMemberName());
		assertEquals(2, a.adapter.getItem(0).getStatus());

		// a new list shows the order as bought, which can't be bought again
		RescueServiceManagerActivity again = loaded();
		assertEquals("已购买", statusOf(again, "张伟").getText().toString());
		assertFalse(statusOf(again, "张伟").isClickable());
	}

	@Test
	public void aBuyTheServerRefusesLeavesTheRowAsItWas() {
		RescueServiceManagerActivity first = loaded();
		// Both lists load before any buy, so the second one still offers the cover for the member
		// bought in the first.
		RescueServiceManagerActivity stale = loaded();
		buy(first, "刘洋");
		Screens.waitFor(() -> "已购买".equals(statusOf(first, "刘洋").getText().toString()));

		// the second list still offers the cover, which the server now refuses (2: already covered)
		buy(stale, "刘洋");
		// A refused buy changes nothing visible, so there is no event to wait on; the test lets
		// two seconds of wall time pass and then checks the text is unchanged.
		long replied = System.currentTimeMillis() + 2000;
		Screens.waitFor(() -> System.currentTimeMillis() > replied);
		assertEquals("购买", statusOf(stale, "刘洋").getText().toString());
	}

	@Test
	public void offlineOrAfterTheTripNoListIsShown() {
		// A four-day trip that began ten days ago is over, so the screen shows the trip-over
		// layout instead of the list.
		Screens.tripDays(-10, 4);
		RescueServiceManagerActivity over = Robolectric.buildActivity(RescueServiceManagerActivity.class).setup().get();
		assertEquals(View.VISIBLE, over.findViewById(R.id.travel_is_over_layout).getVisibility());
		assertEquals(View.GONE, over.findViewById(R.id.listView).getVisibility());

		Screens.tripDays(-1, 4);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RescueServiceManagerActivity offline = Robolectric.buildActivity(RescueServiceManagerActivity.class).setup().get();
		// Without a network the screen finishes at once and starts the net-error action.
		assertTrue(offline.isFinishing());
		assertEquals("com.renlenex.onebyone.haiyou.NetError", Screens.started().getAction());
	}
}
