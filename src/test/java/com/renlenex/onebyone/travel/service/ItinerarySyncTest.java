/*
 * Drives CurrentItineraryService through its broadcasts against the app's server and checks the
 * stored preferences, the broadcasts, started services and alarms. A sync for a phone with a trip
 * stores the trip, its end date and the China flag, sends sync_itineraryid and the GPS upload
 * action, and starts GPS. It then fetches the VoIP account, which the server holds only after a
 * login with that phone. A refused sync or VoIP fetch schedules a repeating alarm on the
 * elapsed-realtime clock, and a VoIP reply cancels it.
 */
package com.renlenex.onebyone.travel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** auto_sync_action: 8120 stores the current trip and starts tracking; the VoIP account follows over https. */
@RunWith(DeviceRunner.class)
public class ItinerarySyncTest {

	private Application app;

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void syncStoresTheTripStartsTrackingAndFetchesTheVoipAccount() {
		Screens.loggedIn("13800000002", 1, "");
		// the SIP account service answers for the phone last logged in
		assertFalse(Screens.send(GenerateRequest.getLoginRequest(1, "13800000002", "")).isError);

		CurrentItineraryService.sendAutoSyncBroadcast();
		// The syncVoip broadcast comes once the VoIP account is stored, so the values below can be
		// read.
		Screens.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.renlenex.onebyone.travel.syncVoip".equals(i.getAction())));
		assertEquals("70003", PreferenceUtils.getVoipId(app));
		assertEquals("sip70003", PreferenceUtils.getVoipPwd(app));
		assertEquals("it20001", PreferenceUtils.getCurrentItineraryId(app));
		assertEquals(10000003, PreferenceUtils.getCurrentItineraryMemberId(app));
		assertEquals("tg3001", PreferenceUtils.getCurrentItineraryTourGroupId(app));
		// The end date is stored with the last second of the day appended.
		assertTrue(PreferenceUtils.getCurrentItineraryEndDate(app).endsWith(" 23:59:59"));
		assertTrue(PreferenceUtils.getBooleanOrFalse(app, GPS.isChinaKey));
		List<String> broadcasts = new ArrayList<>();
		// Collects every broadcast sent so far; containsAll checks membership only, so order
		// doesn't matter.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			broadcasts.add(i.getAction());
		}
		assertTrue(broadcasts.containsAll(List.of("sync_itineraryid", "com.renlenex.travel.autoupgps")));
		List<String> started = new ArrayList<>();
		// Drains the started-service queue; GPS may appear anywhere in it.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			started.add(i.getComponent().getClassName());
		}
		assertTrue(started.contains(GPS.class.getName()));
	}

	@Test
	public void aRefusedSyncArmsTheRetryAlarm() {
		// no trip for this phone: the server answers status F
		Screens.loggedIn("13700000000", 1, "");
		CurrentItineraryService.sendAutoSyncBroadcast();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The alarm is armed only after the refused reply arrives, so the test waits for it.
		Screens.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
		// The alarm's PendingIntent carries autoSyncAction, so firing it runs the sync again.
		assertEquals(CurrentItineraryService.autoSyncAction, shadowOf(retry.operation).getSavedIntent().getAction());
		// 30000 ms between retries.
		assertEquals(30000, retry.interval);
		// one interval later, on the clock the time is read from
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, retry.type);
		// Allows 1000 ms for the time between arming the alarm and this read.
		assertEquals(SystemClock.elapsedRealtime() + 30000, retry.triggerAtTime, 1000);
	}

	@Test
	public void theVoipRetryAlarmEndsWhenTheAccountComes() {
		Screens.loggedIn("13800000002", 1, "");
		// nobody has logged in at the SIP account service yet: the fetch is refused and retried by an alarm
		app.sendBroadcast(new Intent(CurrentItineraryService.autoVoipAction));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Screens.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		// The VoIP retry uses its own action and the same clock type.
		assertEquals(CurrentItineraryService.autoVoipAction, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.peekNextScheduledAlarm().type);

		// This login makes the server hold the VoIP account for the phone.
		assertFalse(Screens.send(GenerateRequest.getLoginRequest(1, "13800000002", "")).isError);
		app.sendBroadcast(new Intent(CurrentItineraryService.autoVoipAction));
		Screens.waitFor(() -> "70003".equals(PreferenceUtils.getVoipId(app)));
		// A successful fetch cancels the alarm, so none is left scheduled.
		Screens.waitFor(() -> alarms.peekNextScheduledAlarm() == null);
	}

	@Test
	public void theVoipInfoReplyAlsoEndsTheVoipRetryAlarm() {
		Screens.loggedIn("13800000002", 1, "");
		// Built directly, without the service lifecycle, to reach scheduleVoipAlarm and its
		// listener.
		CurrentItineraryService service = new CurrentItineraryService();
		service.scheduleVoipAlarm();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(CurrentItineraryService.autoVoipAction, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());

		// The VoIP info reply goes straight to the service's listener, which must cancel the alarm
		// just scheduled.
		OneByOneTravelApplication.instance.sendPost(service.listener, GenerateRequest.getVoipInfoRequest("10000003"));
		Screens.waitFor(() -> alarms.peekNextScheduledAlarm() == null);
	}
}
