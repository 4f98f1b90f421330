/*
 * Checks that the application starts LogService and that the service's collector writes a
 * non-empty crash_*.log in the log folder under the files directory when logcat can't run. It also
 * checks that the wake lock is released afterwards.
 */
package com.renlenex.onebyone.travel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Log collection: started with the app; where logcat can't run, the collector writes the crash log. */
@RunWith(DeviceRunner.class)
public class LogServiceTest {

	@Test
	public void startedWithTheAppItWritesTheCrashLogWhenLogcatCannotRun() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The first started service must be LogService, started by the application at launch.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LogService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1.
		LogService service = Robolectric.buildService(LogService.class, started).create().startCommand(0, 1).get();
		// ACTION_START_LOG reaches the service's receiver, which starts the collector thread
		Screens.idle();
		File dir = new File(app.getFilesDir(), "log");
		File[] crash = new File[1];
		Screens.waitFor(() -> {
			File[] files = dir.listFiles((d, name) -> name.startsWith("crash_") && name.endsWith(".log"));
			// listFiles returns null while the folder doesn't exist, which counts as not found
			// yet.
			crash[0] = files == null || files.length == 0 ? null : files[0];
			return crash[0] != null && crash[0].length() > 0;
		});
		// The log text names logcat, the command that could not run.
		assertTrue(new String(Files.readAllBytes(crash[0].toPath()), "UTF-8").contains("logcat"));
		// Once the collector is done, the wake lock must no longer be held.
		assertFalse(service.wakeLock.isHeld());
	}
}
