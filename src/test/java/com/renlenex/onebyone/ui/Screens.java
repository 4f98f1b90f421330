package com.renlenex.onebyone.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** What the tests of the login, home, message and member screens share: the phone's state and waiting for replies. */
public final class Screens {

	private Screens() {
	}

	/** The stand-in server, freshly seeded. */
	public static void phoneWithServer() {
		StubServer.ensureStarted();
		StubServer.reset();
	}

	/** The preferences a login leaves behind. */
	public static void loggedIn(String phone, int type, String code) {
		Context c = RuntimeEnvironment.getApplication();
		PreferenceUtils.setFirstLoad(c, false);
		PreferenceUtils.setPhone(c, phone);
		PreferenceUtils.setLoginUserType(c, type);
		PreferenceUtils.setIdentifyCode(c, code);
		PreferenceUtils.setTreatyAgree(c, 1);
		PreferenceUtils.setLogin(c, true);
	}

	/** Runs the main looper until the condition holds; replies come on other threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Sends a request through the app's request layer, as its screens do, and waits for the reply. */
	public static ResponseData send(Request request) {
		ResponseData[] reply = new ResponseData[1];
		OneByOneTravelApplication.instance.sendPost(new ResponseListener() {
			@Override
			public void onSuccess(ResponseData data) {
				reply[0] = data;
			}

			@Override
			public void onError(ResponseData data) {
				reply[0] = data;
			}
		}, request);
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** The screen the app opened last, or null; taking it forgets it. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app opens a screen of that class and returns its intent. */
	public static Intent waitForStart(Class<?> screen) {
		Intent[] seen = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = started()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
					seen[0] = i;
				}
			}
			return seen[0] != null;
		});
		return seen[0];
	}

	/** Rows of a list without the pull-to-refresh header. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of row i of a list, once laid out. */
	public static View rowView(ListView list, int i) {
		list.layout(0, 0, 720, 1280);
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** The message of the app's dialog on top, or null. */
	public static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/** Taps the confirming button of the app's dialog on top. */
	public static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
