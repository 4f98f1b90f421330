package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.data.db.DatabaseManager;
import com.renlenex.onebyone.download.FileDeleter;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The tourist 13800000001 of the stand-in server's data, logged in, with mounted storage; the
 * server's state is fresh for each test.
 */
public abstract class ItineraryTestSupport {
	protected static final String PHONE = "13800000001";
	protected OneByOneTravelApplication app;

	@Before
	public void login() {
		app = OneByOneTravelApplication.instance;
		// the foreground check would shut the app down once a second (it may have done so already)
		if (app.timer != null) {
			app.timer.cancel();
		}
		StubServer.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the storage folder outlives a test: start without the user's files
		new FileDeleter(AppPaths.ROOT_DIR + "/" + PHONE).run();
		PreferenceUtils.setPhone(app, PHONE);
		PreferenceUtils.setLoginUserType(app, 1);
		PreferenceUtils.setCurrentItineraryId(app, "it20001");
	}

	@After
	public void closeDatabases() {
		DatabaseManager.getInstance().closeDataBase();
	}

	/** Runs the main looper until the replies of background requests have made done() true. */
	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no reply in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
