/*
 * Covers the member screen and fragment for a logged-in guide: a trip under way with its member
 * rows, an ended trip, the fragment's date and location checks, and an offline phone. setUp turns
 * GPS on so that location is available from the start. The fragment test turns both providers off
 * to reach the settings prompt. Trip dates are written through Screens.tripDays, which turns day
 * offsets into stored start and end dates.
 */
package com.renlenex.onebyone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.ui.map.Map2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renlenex.onebyone.launcher.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(DeviceRunner.class)
public class MemberTest {

	private Context app;

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13900000001", 2, "8888");
		app = RuntimeEnvironment.getApplication();
		// GPS is on for every test by default; only the fragment test switches the providers off
		// again.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void guideSeesTheGroupAndCallsOrLocatesAMember() {
		Screens.currentTrip("it20001", 10000001, "tg3001");
		MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
		ListView list = a.findViewById(R.id.memberListView);
		// 8113 gives the trip's dates (underway), then 8102 the other four members
		Screens.waitFor(() -> Screens.rows(list) == 4);
		View first = Screens.rowView(list, 0);
		assertEquals("张伟", Screens.text(first.findViewById(R.id.memberNameView)));

		first.findViewById(R.id.memberPhoneLayout).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		// Tapping the phone area opens a choice dialog whose radio group holds three options.
		assertEquals(3, ((RadioGroup) choice.findViewById(R.id.radioGroup1)).getChildCount());
		choice.dismiss();

		first.findViewById(R.id.memberLocationBtn).performClick();
		Intent map = Screens.waitForStart(Map2Activity.class);
		// The locate button opens the map screen, and the map intent's info extra carries the
		// member's name.
		assertTrue(map.getStringExtra("info").contains("张伟"));
	}

	@Test
	public void endedTripShowsTheOverView() {
		Screens.currentTrip("it20000", 10000021, "tg3000");
		MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
		Screens.waitFor(() -> a.findViewById(R.id.travel_is_over_layout).getVisibility() == View.VISIBLE);
		assertEquals(a.getString(R.string.tour_underway_try_it), Screens.text(a.findViewById(R.id.travel_end_content)));
	}

	@Test
	public void theFragmentShowsAnEndedTripOrSendsTheUserToLocationSettings() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// tripDays(-10, 3) stores a start ten days ago and an end at start plus two days, eight
		// days ago at 23:59:59, so the trip is over.
		Screens.tripDays(-10, 3);
		MemberListFragment ended = new MemberListFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ended).commitNow();
		assertEquals(host.getString(R.string.travel_finished), Screens.text(ended.getView().findViewById(R.id.noticeText)));

		// under way with no location on: the prompt opens the settings for a result, in this task
		Screens.tripDays(-1, 4);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// A new fragment is put in place so that its checks run again, now with both providers
		// off.
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MemberListFragment()).commitNow();
		assertEquals("请开启网络定位或GPS定位！", Screens.dialogMessage());
		Screens.confirmDialog();
		Intent settings = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// The settings screen is started for a result from the host, without
		// FLAG_ACTIVITY_NEW_TASK, so it stays in the host's task.
		assertEquals(0, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void offlineShowsTheNetworkError() {
		// A null active network makes the phone offline. The error layout then shows and the list
		// hides during setup, with no waiting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.net_error_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.memberListView).getVisibility());
	}
}
