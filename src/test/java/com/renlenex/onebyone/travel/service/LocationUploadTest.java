package com.renlenex.onebyone.travel.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Location tracking: a fix is broadcast as com.gps.myLocation, cached, and uploaded with 8102 on com.renlenex.travel.upgps. */
@RunWith(DeviceRunner.class)
public class LocationUploadTest {

	private Application app;

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** Runs the service the app started last of that class, as the phone would. */
	private void run(Class<? extends Service> service) {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(service.getName())) {
				Robolectric.buildService(service, i).create().startCommand(0, 1);
				return;
			}
		}
		throw new AssertionError(service.getSimpleName() + " was not started");
	}

	/** Uploads the cached fix and returns the member as the guide's member list gets it once it has that longitude. */
	private MemberInfo uploadAndAskAsTheGuide(long memberId, double longitude) {
		app.sendBroadcast(new Intent("com.renlenex.travel.upgps"));
		MemberInfo[] member = new MemberInfo[1];
		// the upload's reply is not waited for by the app: ask until the position has arrived
		Screens.waitFor(() -> {
			@SuppressWarnings("unchecked")
			List<MemberInfo> members = (List<MemberInfo>) Screens.send(GenerateRequest.getMemberRequest(null, 10000001, "tg3001")).result.get("memberInfos");
			for (MemberInfo m : members) {
				if (m.memberId == memberId) {
					member[0] = m;
				}
			}
			return member[0] != null && member[0].longitudeBaidu == longitude;
		});
		return member[0];
	}

	@Test
	public void afterTheSyncTheBaiduFixIsUploadedUnderItsOwnNames() {
		Screens.loggedIn("13800000002", 1, "");
		CurrentItineraryService.sendAutoSyncBroadcast();
		Screens.waitFor(() -> "it20001".equals(PreferenceUtils.getCurrentItineraryId(app)));
		// a trip in China: GPS starts the Baidu location service
		run(GPS.class);
		run(GPSService.class);
		Screens.fixAt(39.9163, 116.3972);
		assertEquals(0, LocationReceiver.getInstance().getLocation().getDayIndex());

		MemberInfo me = uploadAndAskAsTheGuide(10000003, 116.3972);
		assertEquals(116.3972, me.longitudeBaidu, 1e-9);
		assertEquals(39.9163, me.latitudeBaidu, 1e-9);
	}

	@Test
	public void outsideChinaWithoutPlayServicesGpsFallsBackToTheLocationManager() {
		Screens.loggedIn("13800000004", 1, "");
		Screens.currentTrip("it20001", 10000005, "tg3001");
		Screens.tripDays(0, 1);
		PreferenceUtils.putBoolean(app, GPS.isChinaKey, false);
		app.startService(new Intent(app, GPS.class));
		run(GPS.class);
		// GPlayService finds no Play services, stops and sends com.sysyem.gps.continue.location to GPS
		run(GPlayService.class);
		Screens.idle();
		Screens.fixAt(48.8584, 2.2945);

		MemberInfo me = uploadAndAskAsTheGuide(10000005, 2.2945);
		assertEquals(2.2945, me.longitudeBaidu, 1e-9);
		assertEquals(48.8584, me.latitudeBaidu, 1e-9);
	}
}
