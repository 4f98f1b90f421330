/*
 * Opens AgreementActivity with each of its two start actions and checks the layouts shown and
 * where agreeing or refusing leads. Opened from login, the agreed footer is hidden. Agreeing there
 * starts WindmilNavigation and finishes the screen; refusing starts LoginActivity with the
 * navigation's action and logs out. Opened from home, only the agreed footer shows.
 */
package com.renlenex.onebyone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.login.LoginActivity;
import com.renlenex.onebyone.ui.voip.VoipManager;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renlenex.onebyone.launcher.DeviceRunner;

@RunWith(DeviceRunner.class)
public class AgreementTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
	}

	/** A login starts the VoIP engine; stop it as logout does, so no later test meets it. */
	@After
	public void tearDown() {
		VoipManager.destroy();
	}

	private static AgreementActivity open(String action) {
		// setup takes the activity through create, start and resume, so its views exist for the
		// lookups.
		return Robolectric.buildActivity(AgreementActivity.class, new Intent(action)).setup().get();
	}

	@Test
	public void agreeingOpensHome() {
		AgreementActivity a = open("com.fromlogin.totreatyactivity");
		assertEquals(View.GONE, a.findViewById(R.id.agreed_layout).getVisibility());
		a.findViewById(R.id.agree_treaty_btn).performClick();
		// Waits until WindmilNavigation has been started; only then must the screen be finishing.
		Screens.waitForStart(WindmilNavigation.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void refusingLogsOut() {
		AgreementActivity a = open("com.fromlogin.totreatyactivity");
		a.findViewById(R.id.disagree_btn).performClick();
		Intent login = Screens.waitForStart(LoginActivity.class);
		assertEquals("com.formnavigation.tologinactivity", login.getAction());
		// Refusing clears the login state.
		assertFalse(PreferenceUtils.isLogin(a));
	}

	@Test
	public void fromHomeItOnlyShowsTheAgreedFooter() {
		AgreementActivity a = open("com.formnavigation.totreatyactivity");
		assertEquals(View.VISIBLE, a.findViewById(R.id.agreed_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.goagree_layout).getVisibility());
	}
}
