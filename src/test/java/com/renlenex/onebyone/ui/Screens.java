package com.renlenex.onebyone.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.data.db.DatabaseManager;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** What the tests share: the phone's state, waiting for replies, and reading the screens. */
public final class Screens {

	private Screens() {
	}

	/** The stand-in server, freshly seeded. */
	public static void phoneWithServer() {
		StubServer.ensureStarted();
		StubServer.reset();
	}

	/** The preferences a login leaves behind, and none of the user's files that an earlier test left: the storage folder outlives a test. */
	public static void loggedIn(String phone, int type, String code) {
		Context c = RuntimeEnvironment.getApplication();
		PreferenceUtils.setFirstLoad(c, false);
		PreferenceUtils.setPhone(c, phone);
		PreferenceUtils.setLoginUserType(c, type);
		PreferenceUtils.setIdentifyCode(c, code);
		PreferenceUtils.setTreatyAgree(c, 1);
		PreferenceUtils.setLogin(c, true);
		DatabaseManager.getInstance().closeDataBase();
		// deleted here and now: the app's FileDeleter also starts an rm that can outlive the call
		deleteTree(new File(AppPaths.ROOT_DIR, phone));
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	/** The current trip as the itinerary sync stores it. */
	public static void currentTrip(String itineraryId, long memberId, String groupId) {
		Context c = RuntimeEnvironment.getApplication();
		PreferenceUtils.setCurrentItineraryId(c, itineraryId);
		PreferenceUtils.setNearItineraryId(c, itineraryId);
		PreferenceUtils.setCurrentItineraryMemberId(c, memberId);
		PreferenceUtils.setCurrentItineraryTourGroupId(c, groupId);
	}

	/** The guide 13900000001 logged in, on the trip it20001 that started yesterday. */
	public static void guideOnTheTrip() {
		loggedIn("13900000001", 2, "8888");
		currentTrip("it20001", 10000001, "tg3001");
		tripDays(-1, 4);
	}

	/** The current trip's dates as the sync stores them: it started startDay days from today and lasts days days. */
	public static void tripDays(int startDay, int days) {
		Context c = RuntimeEnvironment.getApplication();
		LocalDate start = LocalDate.now().plusDays(startDay);
		PreferenceUtils.setCurrentItineraryStartDate(c, start.toString());
		PreferenceUtils.setCurrentItineraryEndDate(c, start.plusDays(days - 1) + " 23:59:59");
	}

	/** GPS on and a fix at that point. */
	public static void fixAt(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		idle();
	}

	/** Google Play services installed on the phone, or not. */
	public static void googleServices(boolean present) {
		Context app = RuntimeEnvironment.getApplication();
		if (present) {
			PackageInfo gms = new PackageInfo();
			gms.packageName = "com.google.android.gms";
			gms.applicationInfo = new ApplicationInfo();
			gms.applicationInfo.packageName = gms.packageName;
			shadowOf(app.getPackageManager()).installPackage(gms);
		} else {
			shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
		}
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; replies come on other threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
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

	/** Applies for a data plan (type 0, as the tourist's plan screen does) or opens one (type 1, as the control centre does) through 8128. */
	public static void plan(long memberId, int productId, int type) {
		String reply = String.valueOf(send(GenerateRequest.getToOpenProduceRequest(String.valueOf(memberId), productId, type)).data);
		assertTrue(reply, reply.contains("\"optStatus\":0"));
	}

	/** A reply of the server as the request layer hands it to a listener: status T, result holding optStatus. */
	public static ResponseData optStatus(int code) {
		ResponseData r = new ResponseData();
		r.status = "T";
		r.data = "{\"optStatus\":" + code + "}";
		r.result = new HashMap<>();
		r.result.put("optStatus", String.valueOf(code));
		return r;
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

	/** The row of a list whose view idWithName shows name. */
	public static View row(ListView list, int idWithName, String name) {
		list.layout(0, 0, 720, 1280);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(idWithName);
			if (t != null && name.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row of " + name);
	}

	/** The text a TextView shows. */
	public static String text(View textView) {
		return ((TextView) textView).getText().toString();
	}

	/** The app's message dialog shown on top (not a loading dialog), or null. */
	private static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.findViewById(R.id.message) != null) {
				return d;
			}
		}
		return null;
	}

	/** The message of the app's message dialog on top, or null. */
	public static String dialogMessage() {
		Dialog d = dialog();
		return d == null ? null : text(d.findViewById(R.id.message));
	}

	/** Taps the confirming button of that dialog. */
	public static void confirmDialog() {
		dialog().findViewById(R.id.button1).performClick();
		idle();
	}
}
