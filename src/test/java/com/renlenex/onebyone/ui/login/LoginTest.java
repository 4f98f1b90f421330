/*
 * Drives LoginActivity against the test server through several paths: the first start from the
 * launcher activity, a stored login that logs in again, and the guide form's input checks, refusal
 * and success. It also covers a tourist sent to the agreement, a stored login whose request fails,
 * and parsing a reply with an empty agreement flag. Results are observed by waiting for a started
 * activity, a dialog message or the stored login state in PreferenceUtils.
 */
package com.renlenex.onebyone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.travel.OneByOneTravelActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.AgreementActivity;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.ui.WindmilNavigation;
import com.renlenex.onebyone.ui.voip.VoipManager;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.renlenex.onebyone.launcher.DeviceRunner;

import java.io.File;
import java.util.HashMap;

@RunWith(DeviceRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
	}

	/** A login starts the VoIP engine; stop it as logout does, so no later test meets it. */
	@After
	public void tearDown() {
		VoipManager.destroy();
	}

	/**
	 * The intent action picks the path: "noaction" is used where a stored login is tried, and the
	 * navigation action where the manual form is filled.
	 */
	private static LoginActivity open(String action) {
		return Robolectric.buildActivity(LoginActivity.class, new Intent(action)).setup().get();
	}

	private static void type(LoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The launcher's start: OneByOneTravelActivity hands on to the login screen, which seeds the database and shows its panel. */
	@Test
	public void firstStartSeedsTheDatabaseAndShowsThePanel() {
		Robolectric.buildActivity(OneByOneTravelActivity.class).setup();
		// The launcher activity hands on by starting LoginActivity; the captured intent is
		// replayed so the login screen runs with the same extras.
		Intent login = Screens.waitForStart(LoginActivity.class);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertTrue(new File(AppPaths.DB_PATH).exists());
		// The panel starts hidden and appears later, so GONE is checked first and then VISIBLE is
		// waited for.
		assertEquals(View.GONE, a.findViewById(R.id.a1).getVisibility());
		Screens.waitFor(() -> a.findViewById(R.id.a1).getVisibility() == View.VISIBLE);
		assertFalse(PreferenceUtils.isFirstLoad(a));
	}

	@Test
	public void storedLoginLogsInAgain() {
		// Stores a guide login (type 2 with code 8888); opening with "noaction" sends it and leads
		// straight to WindmilNavigation.
		Screens.loggedIn("13900000001", 2, "8888");
		open("noaction");
		Screens.waitForStart(WindmilNavigation.class);
	}

	@Test
	public void guideLoginIsCheckedThenRefusedThenStored() {
		LoginActivity a = open("com.formnavigation.tologinactivity");
		// With an empty phone the phone message comes first; choosing guide adds the code check,
		// so the messages follow the order in which the fields are filled.
		a.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入手机号", Screens.dialogMessage());

		a.findViewById(R.id.guide).performClick();
		type(a, R.id.phonenumber, "13900000001");
		a.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入领队码", Screens.dialogMessage());

		type(a, R.id.code, "1234");
		a.findViewById(R.id.login_btn).performClick();
		// A wrong code gets the input-error message and leaves no stored login.
		Screens.waitFor(() -> a.getString(R.string.login_input_info_error).equals(Screens.dialogMessage()));
		assertFalse(PreferenceUtils.isLogin(a));

		type(a, R.id.code, "8888");
		a.findViewById(R.id.login_btn).performClick();
		Screens.waitForStart(WindmilNavigation.class);
		assertTrue(PreferenceUtils.isLogin(a));
		// The guide login stores type 2; the tourist path below stores 1.
		assertEquals(2, PreferenceUtils.getLoginType(a));
	}

	@Test
	public void touristWhoHasNotAgreedGetsTheAgreement() {
		LoginActivity a = open("com.formnavigation.tologinactivity");
		type(a, R.id.phonenumber, "13800000001");
		a.findViewById(R.id.login_btn).performClick();
		// A tourist who has not accepted the agreement is sent to AgreementActivity with this
		// action, and the login type is still stored.
		Intent agreement = Screens.waitForStart(AgreementActivity.class);
		assertEquals("com.fromlogin.totreatyactivity", agreement.getAction());
		assertEquals(1, PreferenceUtils.getLoginType(a));
	}

	/** The stored login's request fails (no answer from the server): the manual panel opens after the message. */
	@Test
	public void failedStoredLoginShowsThePanel() {
		Screens.loggedIn("13900000001", 2, "8888");
		LoginActivity a = open("noaction");
		// The splash timer is cancelled so that only the injected failure drives the screen, and
		// onError is then called directly with an error reply.
		a.splashTimer.cancel();
		ResponseData failure = new ResponseData();
		failure.isError = true;
		failure.errorMsg = "网络连接异常，请稍后再试";
		a.autoLoginListener.onError(failure);
		Screens.idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.a1).getVisibility());
	}

	@Test
	public void unreadableAgreementFlagStillLogsIn() {
		ResponseData reply = new ResponseData();
		reply.result = new HashMap<>();
		reply.result.put("loginResult", "1");
		reply.result.put("acceptAgrmt", "");
		// An empty acceptAgrmt must not break parsing; loginResult "1" still gives 1.
		assertEquals(1, new LoginHelper(RuntimeEnvironment.getApplication()).parseLoginResult(reply));
	}
}
