package com.renlenex.onebyone.ui.wifiManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

/** The phone of the Wi-Fi tests: the guide or a tourist of the seed's Beijing trip (it20001), logged in. */
final class WifiPhone {

	private WifiPhone() {
	}

	/** The guide, with the preferences login and the itinerary sync leave. */
	static void guide() {
		loggedIn("13900000001", 2, "8888", 10000001);
	}

	/** A tourist of the Beijing trip. */
	static void tourist(String phone, long memberId) {
		loggedIn(phone, 1, "", memberId);
	}

	private static void loggedIn(String phone, int type, String code, long memberId) {
		Screens.phoneWithServer();
		Screens.loggedIn(phone, type, code);
		Context app = RuntimeEnvironment.getApplication();
		LocalDate start = LocalDate.now().minusDays(1);
		PreferenceUtils.setCurrentItineraryId(app, "it20001");
		PreferenceUtils.setNearItineraryId(app, "it20001");
		PreferenceUtils.setCurrentItineraryTourGroupId(app, "tg3001");
		PreferenceUtils.setCurrentItineraryMemberId(app, memberId);
		PreferenceUtils.setCurrentItineraryStartDate(app, start.toString());
		PreferenceUtils.setCurrentItineraryEndDate(app, start.plusDays(3) + " 23:59:59");
	}

	/** Applies for a plan (type 0, as the tourist's plan screen does) or opens one (type 1, as the control centre does) through the app's 8128. */
	static void plan(long memberId, int productId, int type) {
		String reply = String.valueOf(Screens.send(GenerateRequest.getToOpenProduceRequest(String.valueOf(memberId), productId, type)).data);
		assertTrue(reply, reply.contains("\"optStatus\":0"));
	}

	/** The row of a list whose view idWithName shows name. */
	static View row(ListView list, int idWithName, String name) {
		list.layout(0, 0, 720, 1280);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(idWithName);
			if (t != null && name.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row of " + name);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A reply of the server as the request layer hands it to a listener: status T, result holding optStatus. */
	static ResponseData optStatus(int code) {
		ResponseData r = new ResponseData();
		r.status = "T";
		r.data = "{\"optStatus\":" + code + "}";
		r.result = new HashMap<>();
		r.result.put("optStatus", String.valueOf(code));
		return r;
	}

	/** The app's message dialog shown on top (not a loading dialog), or null. */
	static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.findViewById(R.id.message) != null) {
				return d;
			}
		}
		return null;
	}

	static String dialogMessage() {
		Dialog d = dialog();
		return d == null ? null : text(d.getWindow().getDecorView(), R.id.message);
	}

	/** Taps the confirming button of that dialog. */
	static void confirm() {
		dialog().findViewById(R.id.button1).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
