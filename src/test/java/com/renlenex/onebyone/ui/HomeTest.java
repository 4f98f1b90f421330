/*
 * Drives the home screen for each login type and along its ways out. Each test seeds the server,
 * then writes the login preferences through Screens before building the activity, because setup
 * reads them. Grid cells are checked through their Navigation items. Screens that the home opens
 * are taken from the started-activity queue rather than built.
 */
package com.renlenex.onebyone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.db.MessageDatabase;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.data.model.Navigation;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.itinerary.ItineraryActivity;
import com.renlenex.onebyone.ui.login.LoginActivity;
import com.renlenex.onebyone.ui.map.Map2Activity;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import com.renlenex.onebyone.launcher.DeviceRunner;

@RunWith(DeviceRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
	}

	/**
	 * Reads the info field of the Navigation item at a grid position. The cast requires that the
	 * grid's adapter holds Navigation items.
	 */
	private static String cell(GridView grid, int position) {
		return ((Navigation) grid.getAdapter().getItem(position)).info;
	}

	@Test
	public void touristHomeShowsBadgeAndWeatherAndOpensCells() throws Exception {
		Screens.loggedIn("13800000002", 1, "");
		MessageDatabase messages = new MessageDatabase();
		// The table is emptied first so that the badge counts exactly the one message stored next;
		// messages left by an earlier test would raise it.
		messages.clear();
		messages.updateMessage(new Gson().fromJson(
				"{\"messageTime\":\"2024-05-01 08:00:00\",\"messageContent\":\"集合\"}", Message.class));
		WindmilNavigation a = Robolectric.buildActivity(WindmilNavigation.class).setup().get();
		GridView grid = a.findViewById(R.id.girdview);
		// With login type 1 the grid has five cells and the bottom button shows the agreement
		// label; type 2 in the next test gets other labels.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("领队", cell(grid, 1));
		assertEquals("使用协议", Screens.text(a.findViewById(R.id.treatyorservicetel_btn)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.count_layout).getVisibility());
		assertEquals("1", Screens.text(a.findViewById(R.id.msg_count)));

		// onResume asks for the current itinerary (8120), whose broadcast brings the weather (8139)
		Screens.waitFor(() -> a.findViewById(R.id.weather_layout).getVisibility() == View.VISIBLE);
		assertEquals("北京 晴", Screens.text(a.findViewById(R.id.weather_city)));

		// Each waitForStart drains every started intent it finds, so the next wait sees only
		// screens opened after this one.
		grid.performItemClick(null, 0, 0);
		Screens.waitForStart(ItineraryActivity.class);
		grid.performItemClick(null, 1, 1);
		Screens.waitForStart(Map2Activity.class);
		a.findViewById(R.id.message_btn).performClick();
		Screens.waitForStart(MessageActivity.class);
	}

	@Test
	public void guideHomeShowsApplicationsAndOpensMembers() {
		Screens.loggedIn("13900000001", 2, "8888");
		// 李娜 applies for the 1G plan through the app (8128 type 0)
		Screens.plan(10000003, 2, 0);
		WindmilNavigation a = Robolectric.buildActivity(WindmilNavigation.class).setup().get();
		GridView grid = a.findViewById(R.id.girdview);
		assertEquals("游客", cell(grid, 1));
		assertEquals("流量管理", cell(grid, 4));
		assertEquals("客服电话", Screens.text(a.findViewById(R.id.treatyorservicetel_btn)));
		// that application of the current itinerary waits for the guide (8136)
		Screens.waitFor(() -> "1".equals(((Navigation) grid.getAdapter().getItem(4)).total));
		grid.performItemClick(null, 1, 1);
		Screens.waitForStart(MemberActivity.class);
	}

	@Test
	public void exitLogsOutAndBackCloses() {
		Screens.loggedIn("13800000002", 1, "");
		WindmilNavigation home = Robolectric.buildActivity(WindmilNavigation.class).setup().get();
		home.findViewById(R.id.exit_btn).performClick();
		assertEquals(home.getString(R.string.confirm_exit), Screens.dialogMessage());
		// Confirming the exit dialog logs out, starts the login screen with that action and
		// finishes the home screen, as the three asserts below check.
		Screens.confirmDialog();
		Intent login = Screens.waitForStart(LoginActivity.class);
		assertEquals("com.formnavigation.tologinactivity", login.getAction());
		assertFalse(PreferenceUtils.isLogin(home));
		assertTrue(home.isFinishing());

		// The login preferences are written again because the exit above cleared them.
		Screens.loggedIn("13800000002", 1, "");
		WindmilNavigation again = Robolectric.buildActivity(WindmilNavigation.class).setup().get();
		// Back asks with a different message, and confirming only finishes the screen: the login
		// stays set.
		again.onBackPressed();
		assertEquals(again.getString(R.string.confirm_exit_msg), Screens.dialogMessage());
		Screens.confirmDialog();
		assertTrue(again.isFinishing());
		assertTrue(PreferenceUtils.isLogin(again));
	}

	/** Closed by the system (e.g. rotated), not by logout or the exit dialog: the sync receiver goes with it. */
	@Test
	public void destroyedHomeLeavesNoReceiver() {
		Screens.loggedIn("13800000002", 1, "");
		ActivityController<WindmilNavigation> home = Robolectric.buildActivity(WindmilNavigation.class).setup();
		// The receiver object is kept from before teardown so it can be compared by identity
		// afterwards.
		SyncItineraryReceiver receiver = home.get().syncReceiver;
		home.pause().stop().destroy();
		// Passes only if no receiver still registered with the application is that same object.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver() == receiver);
		}
	}
}
