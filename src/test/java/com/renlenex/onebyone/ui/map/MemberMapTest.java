/*
 * Tests the member-location maps reached through Map2Activity. choose() sets the isChina
 * preference, starts the chooser with the extras a guide cell or a member row sends, and returns
 * the intent the chooser started. Each test first sets the login, the trip and, where needed, a
 * GPS fix and the Google services state through Screens. It then checks the bottom panel, the
 * marker window or bubble, and how the refresh button handles the server's reply, including a
 * reply with no members and a tourist looking before the trip starts.
 */
package com.renlenex.onebyone.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.ui.map.baidumap.BMapMemberActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapMemberActivity;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Where the guide is (a tourist's view) or where a member is (the guide's view), refreshed with 8102. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberMapTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
	}

	/** The chooser with what the guide cell (no info) or a member row (the member as JSON) sends. */
	private static Intent choose(boolean china, String memberJson) {
		// As the tests show, isChina true leads to BMapMemberActivity and false to
		// GMapMemberActivity.
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isChina", china);
		// mapType 0 with from 1 is the member-map request; info is added only for a member row, so
		// a null JSON stands for the guide cell.
		Intent extras = new Intent().putExtra("mapType", 0).putExtra("from", 1);
		if (memberJson != null) {
			extras.putExtra("info", memberJson);
		}
		// The chooser only hands on and finishes, so the intent it started is what the caller
		// builds the map from.
		assertTrue(Robolectric.buildActivity(Map2Activity.class, extras).setup().get().isFinishing());
		return Screens.started();
	}

	@Test
	public void touristSeesTheGuideOnTheGoogleMapAndCallsHim() {
		Screens.loggedIn("13800000001", 1, "");
		// The tourist's current trip and group, which the server answers with the guide's details.
		Screens.currentTrip("it20001", 10000002, "tg3001");
		Screens.tripDays(-1, 4);
		Screens.fixAt(35.0, 139.0);
		Screens.googleServices(true);
		Intent intent = choose(false, null);
		assertEquals(GMapMemberActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<GMapMemberActivity> controller = Robolectric.buildActivity(GMapMemberActivity.class, intent).setup();
		GMapMemberActivity map = controller.get();
		// In a tourist's view the header reads as the guide, and the refresh button on the right
		// is visible.
		assertEquals(map.getString(R.string.guide), Screens.text(map.findViewById(R.id.currText)));
		assertEquals(View.VISIBLE, map.findViewById(R.id.right).getVisibility());
		View panel = map.findViewById(R.id.bottomPanelLayout);
		Screens.waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("王建国", Screens.text(map.findViewById(R.id.nameView)));
		assertEquals("13900000001", Screens.text(map.findViewById(R.id.phoneView)));

		// the guide's marker with its window open: name and the time of the position
		ViewGroup mapView = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.google_detail).getView();
		// Runs queued work so the marker and its open info window exist before their views are
		// read.
		Screens.idle();
		assertEquals("王建国", Screens.text(mapView.findViewById(R.id.member_name)));
		// Only the clock part of the upload time is checked, because the text may carry more
		// before it.
		assertTrue(Screens.text(mapView.findViewById(R.id.uploading_time)).endsWith("18:05:00"));

		map.findViewById(R.id.phoneView).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		// Clicking the phone number opens a dialog offering three radio choices.
		assertEquals(3, ((RadioGroup) choice.findViewById(R.id.radioGroup1)).getChildCount());

		// closed, the page no longer gets the phone's fixes
		choice.dismiss();
		// After destroy, the activity must no longer be registered for location updates with the
		// LocationManager shadow.
		controller.pause().stop().destroy();
		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(map));
	}

	@Test
	public void aGuideMapWithoutAMemberSaysSoAndRefreshesNothing() {
		// guideOnTheTrip logs in as the guide on a current trip; with no member extra the map has
		// nobody to show.
		Screens.guideOnTheTrip();
		Screens.fixAt(48.8566, 2.3522);
		Screens.googleServices(true);
		GMapMemberActivity map = Robolectric.buildActivity(GMapMemberActivity.class).setup().get();
		assertEquals(map.getString(R.string.no_member_info_msg), Screens.dialogMessage());
		// The no-member message does not close the map, so the refresh button can still be used.
		assertFalse(map.isFinishing());
		Screens.confirmDialog();

		// the group's members come back, none of them shown here
		map.findViewById(R.id.right).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		Screens.waitFor(() -> !loading.isShowing());
		// The group's members come back, but the panel stays hidden because no member was chosen
		// for this map.
		assertEquals(View.GONE, map.findViewById(R.id.bottomPanelLayout).getVisibility());
	}

	@Test
	public void aReplyWithoutMembersLeavesEitherGoogleMapAsItWas() {
		// the stored group is not the member's: the server answers returnCode 0
		Screens.loggedIn("13800000001", 1, "");
		// A group the member is not in makes the server answer with return code 0, which both maps
		// report with the server-data-error toast.
		Screens.currentTrip("it20001", 10000002, "tg-other");
		Screens.tripDays(-1, 4);
		Screens.googleServices(true);
		Robolectric.buildActivity(GMapMemberActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		Screens.waitFor(() -> !loading.isShowing());
		assertEquals("服务器数据错误！", ShadowToast.getTextOfLatestToast());

		Screens.guideOnTheTrip();
		Screens.currentTrip("it20001", 10000001, "tg-other");
		GMapMemberActivity memberMap = Robolectric.buildActivity(GMapMemberActivity.class, new Intent().putExtra("member_map",
				"{\"memberId\":10000002,\"memberName\":\"张伟\",\"telephone\":\"13800000001\"}")).setup().get();
		// The toast is reset so the check below sees only the refresh's toast, not the one left by
		// the first map.
		ShadowToast.reset();
		memberMap.findViewById(R.id.right).performClick();
		Dialog refreshing = ShadowDialog.getLatestDialog();
		Screens.waitFor(() -> !refreshing.isShowing());
		assertEquals("服务器数据错误！", ShadowToast.getTextOfLatestToast());
		// When the reply has no members, the panel keeps the member given in the extra.
		assertEquals("张伟", Screens.text(memberMap.findViewById(R.id.nameView)));
	}

	@Test
	public void guideSeesAMemberOnTheBaiduMapAndRefreshesIt() {
		Screens.guideOnTheTrip();
		Screens.fixAt(39.9, 116.4);
		// the row's member as the member list had it, before the position's time was known
		Intent intent = choose(true, "{\"memberId\":10000002,\"memberName\":\"张伟\",\"telephone\":\"13800000001\","
				+ "\"latitudeBaidu\":39.9155,\"longitudeBaidu\":116.3969}");
		// With isChina true the chooser picks the Baidu map activity.
		assertEquals(BMapMemberActivity.class.getName(), intent.getComponent().getClassName());
		BMapMemberActivity map = Robolectric.buildActivity(BMapMemberActivity.class, intent).setup().get();
		assertEquals("张伟", Screens.text(map.findViewById(R.id.currText)));
		assertEquals("13800000001", Screens.text(map.findViewById(R.id.phoneView)));
		ViewGroup mapView = map.findViewById(R.id.bmaps);
		Screens.idle();
		// The bubble is the map view's last child. Before a refresh it holds the name and a
		// newline but no time, because the row's JSON carried none.
		TextView bubble = (TextView) mapView.getChildAt(mapView.getChildCount() - 1);
		assertEquals("张伟\n", Screens.text(bubble));
		// The bubble must lie wholly inside the map view's bounds.
		assertTrue(bubble.getLeft() >= 0 && bubble.getRight() <= mapView.getWidth()
				&& bubble.getTop() >= 0 && bubble.getBottom() <= mapView.getHeight());

		map.findViewById(R.id.right).performClick();
		// The refresh fills in the position's time after the name, and the name stays on the first
		// line.
		Screens.waitFor(() -> Screens.text(bubble).endsWith("18:12:00"));
		assertTrue(Screens.text(bubble).startsWith("张伟\n"));
	}

	@Test
	public void beforeTheTripTheTouristGetsATipAndOnlyTheGuidesName() {
		Screens.loggedIn("13800000001", 1, "");
		Screens.currentTrip("it20002", 10000012, "tg3002");
		// The trip starts 20 days from now and lasts 3 days, so the tourist gets only the guide's
		// name and a tip instead of a location.
		Screens.tripDays(20, 3);
		BMapMemberActivity map = Robolectric.buildActivity(BMapMemberActivity.class, choose(true, null)).setup().get();
		View panel = map.findViewById(R.id.bottomPanelLayout);
		Screens.waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("王建国", Screens.text(map.findViewById(R.id.nameView)));
		assertEquals(map.getString(R.string.travel_look_guide_location), Screens.dialogMessage());

		map.findViewById(R.id.nameView).performClick();
		// Clicking the name shows the same tip again rather than a position.
		assertEquals(map.getString(R.string.travel_look_guide_location), Screens.dialogMessage());
	}
}
