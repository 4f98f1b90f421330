/*
 * Tests RescueActivity, which shows one RescueStatusFragment subclass chosen from the rescue
 * state: unpurchased, rescuing or purchased. The state comes from the server's 8121 reply and is
 * kept as JSON in the rescue_status preference; with no active network, the cached resultCode
 * alone picks the screen. shown waits until currentFragment has a view and returns it, so each
 * test reads views only once they exist. The tests cover buying, a refused purchase, a reply
 * delivered after the state was saved, a sync broadcast while offline, and the mapping from
 * resultCode to screen. They also cover the purchased screen's GPS prompt, call dialog, indemnity
 * list and terms page.
 */
package com.renlenex.onebyone.ui.rescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.renlenex.onebyone.data.net.ResponseData;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tourist's rescue cover: the state from 8121 picks the screen, Buy sends 8123, the covered screen's calls and pages. */
@RunWith(DeviceRunner.class)
public class RescueTest {

	private Context app;

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		app = RuntimeEnvironment.getApplication();
	}

	private RescueActivity open() {
		return Robolectric.buildActivity(RescueActivity.class).setup().get();
	}

	private static RescueStatusFragment shown(RescueActivity a) {
		// A fragment's getView is null until its view is created, so waiting on currentFragment
		// alone could return a fragment whose findViewById calls would fail.
		Screens.waitFor(() -> a.currentFragment != null && a.currentFragment.getView() != null);
		return (RescueStatusFragment) a.currentFragment;
	}

	@Test
	public void touristBuysCoverAndSeesItBeingIssued() {
		Screens.loggedIn("13800000001", 1, "");
		RescueActivity a = open();
		assertEquals(a.getString(R.string.rescue_activity_title), Screens.text(a.findViewById(R.id.currText)));
		RescueStatusFragment f = shown(a);
		assertTrue(f instanceof RescueUnpurchasedFragment);
		assertEquals("救援服务费用：¥30/人", Screens.text(f.getView().findViewById(R.id.buy_price)));
		// Loading also caches the state, tagged with the logged-in phone's member id, 10000002
		// here.
		assertTrue(PreferenceUtils.getString(app, "rescue_status").contains("\"memberId\":\"10000002\""));

		f.getView().findViewById(R.id.btn_buy).performClick();
		// Buy replaces the fragment inside the same activity with a RescuingFragment.
		Screens.waitFor(() -> a.currentFragment instanceof RescuingFragment && a.currentFragment.getView() != null);

		// the server keeps the order: the screen opens on it again
		assertTrue(shown(open()) instanceof RescuingFragment);
	}

	@Test
	public void buyingWithNoTripUnderWayIsRefused() {
		// 赵磊's only trip starts in 20 days
		Screens.loggedIn("13800000005", 1, "");
		RescueActivity a = open();
		RescueStatusFragment f = shown(a);
		// The price differs by member: 60 here, against 30 for 13800000001.
		assertEquals("救援服务费用：¥60/人", Screens.text(f.getView().findViewById(R.id.buy_price)));
		f.getView().findViewById(R.id.btn_buy).performClick();
		Screens.waitFor(() -> "当前没有出团中的旅行团".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal only shows a toast, and the unpurchased screen stays.
		assertTrue(a.currentFragment instanceof RescueUnpurchasedFragment);
	}

	@Test
	public void theStateComingBackAfterTheTouristLeftIsShownOnReturn() {
		Screens.loggedIn("13800000001", 1, "");
		ActivityController<RescueActivity> controller = Robolectric.buildActivity(RescueActivity.class).setup();
		RescueActivity a = controller.get();
		RescueStatusFragment first = shown(a);
		// left while 8121 is under way: its reply comes after the state was saved
		ResponseData reply = Screens.send(new RescueRequest(8121, new RescuePhoneParams(a, "13800000001")));
		controller.pause().saveInstanceState(new Bundle()).stop();
		// A plain fragment commit after saveInstanceState throws IllegalStateException in the
		// support library; the new screen is checked only after the restart.
		a.responseListener.onSuccess(reply);
		Screens.idle();
		controller.restart().start().resume();
		RescueStatusFragment f = shown(a);
		assertTrue(f != first && f instanceof RescueUnpurchasedFragment);
	}

	@Test
	public void aSyncWithNoStoredStateLeavesTheScreen() {
		Screens.loggedIn("13800000001", 1, "");
		// The active network is cleared before the screen opens, so both the load and the sync run
		// offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RescueActivity a = open();
		RescueStatusFragment f = shown(a);
		app.sendBroadcast(new Intent("SYNC_RESCUE_STATUS_ACTION"));
		Screens.idle();
		assertTrue(a.currentFragment == f && f.getView().findViewById(R.id.btn_buy).isEnabled());
	}

	@Test
	public void offlineTheCachedStateChoosesTheScreen() {
		Screens.loggedIn("13800000001", 1, "");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(shown(open()) instanceof RescueUnpurchasedFragment);

		Class<?>[] screens = { RescueUnpurchasedFragment.class, RescuingFragment.class, RescuePurchasedFragment.class,
				RescueUnpurchasedFragment.class };
		// Each resultCode is written to the cache and a fresh activity opened offline: 0 and 3
		// give the unpurchased screen, 1 gives rescuing and 2 gives purchased.
		for (int code = 0; code < screens.length; code++) {
			PreferenceUtils.putString(app, "rescue_status", "{\"resultCode\":" + code
					+ ",\"insNumber\":\"PA1\",\"memberId\":\"10000002\",\"price\":\"30\"}");
			RescueStatusFragment f = shown(open());
			assertEquals(screens[code], f.getClass());
			if (f instanceof RescueUnpurchasedFragment) {
				// 3: the cover has expired and can't be bought again
				assertEquals(code != 3, f.getView().findViewById(R.id.btn_buy).isEnabled());
			}
		}
	}

	@Test
	public void coveredTouristCallsForHelpAndReadsTheIndemnityAndTheTerms() {
		// the server never issues a policy (that happens outside the app): the cached state shows one, offline
		Screens.loggedIn("13800000002", 1, "");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PreferenceUtils.putString(app, "rescue_status", "{\"resultCode\":2,\"insNumber\":\"PA2024BJ001205\",\"memberId\":\"10000003\",\"price\":\"30\"}");
		// GPS is switched off before opening, so the purchased screen raises its GPS prompt.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		RescueActivity a = open();
		RescueStatusFragment f = shown(a);
		assertTrue(f instanceof RescuePurchasedFragment);
		assertEquals("PA2024BJ001205", Screens.text(f.getView().findViewById(R.id.ins_no)));

		// GPS is off: the prompt's OK opens the location settings
		assertEquals("为了能够及时为您提供服务，请开启GPS，谢谢！", Screens.dialogMessage());
		Screens.confirmDialog();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", Screens.started().getAction());

		f.getView().findViewById(R.id.forHelp_btn).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		// The call dialog offers three choices in its radio group.
		assertEquals(3, ((RadioGroup) call.findViewById(R.id.radioGroup1)).getChildCount());
		call.dismiss();

		f.getView().findViewById(R.id.more_accident).performClick();
		Intent indemnity = Screens.started();
		assertEquals(RescueingOtherAccidentActivity.class.getName(), indemnity.getComponent().getClassName());
		RescueingOtherAccidentActivity rules = Robolectric.buildActivity(RescueingOtherAccidentActivity.class, indemnity).setup().get();
		ListView list = rules.findViewById(R.id.rescue_rule_listview);
		// A ListView creates its child rows only when laid out, so without this getChildAt(0)
		// would return null.
		list.layout(0, 0, 720, 1280);
		assertEquals(5, list.getCount());
		assertEquals("意外身故、残疾", Screens.text(list.getChildAt(0).findViewById(R.id.first)));
		// Each row pairs a covered event with its sum: accidental death or disability, 200000
		// yuan.
		assertEquals("200000元", Screens.text(list.getChildAt(0).findViewById(R.id.second)));

		rules.findViewById(R.id.ins_rule).performClick();
		Intent terms = Screens.started();
		assertEquals(TreatyActivity.class.getName(), terms.getComponent().getClassName());
		TreatyActivity page = Robolectric.buildActivity(TreatyActivity.class, terms).setup().get();
		// The terms WebView is the first child of root_fragment, and its shadow keeps the last URL
		// loaded.
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.root_fragment)).getChildAt(0);
		assertEquals("http://help.example/support/detail", shadowOf(web).getLastLoadedUrl());

		// the button beside the policy number opens the terms too
		f.getView().findViewById(R.id.check_btn).performClick();
		assertEquals(TreatyActivity.class.getName(), Screens.started().getComponent().getClassName());
		// Opening the terms leaves the purchased screen running beneath.
		assertFalse(a.isFinishing());
	}
}
