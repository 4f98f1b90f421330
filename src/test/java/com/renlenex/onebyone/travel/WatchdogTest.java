/*
 * Checks that once the ActivityManager reports no tasks, the application's foreground check clears
 * its timer and stops the three location services in a fixed order.
 */
package com.renlenex.onebyone.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.service.GPS;
import com.renlenex.onebyone.travel.service.GPSService;
import com.renlenex.onebyone.travel.service.GPlayService;
import com.renlenex.onebyone.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The foreground watchdog: once no task has the app on top, the app shuts its background work down. */
@RunWith(DeviceRunner.class)
public class WatchdogTest {

	@Test
	public void leavingTheForegroundStopsTheLocationServices() {
		OneByOneTravelApplication app = (OneByOneTravelApplication) RuntimeEnvironment.getApplication();
		// An empty task list means no task has the app on top.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		// A null timer shows the watchdog has acted, so the stops are read only after that.
		Screens.waitFor(() -> app.timer == null);
		List<String> stopped = new ArrayList<>();
		// Drains the stopped-service queue in the order the services were stopped.
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null;) {
			stopped.add(i.getComponent().getClassName());
		}
		// List.of checks both which services were stopped and their order.
		assertEquals(List.of(GPlayService.class.getName(), GPSService.class.getName(), GPS.class.getName()), stopped);
	}
}
