package com.renlenex.onebyone.data.db;

import android.os.Environment;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Logged-in user with mounted storage; the databases are seeded from the real assets. Each test
 * logs in with a new phone number, so it starts from fresh copies of them.
 */
public abstract class DataLayerTestBase {

	@Before
	public void login() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		OneByOneTravelApplication app = OneByOneTravelApplication.instance;
		// The foreground check would shut the app down (closing every handle) once a second.
		app.timer.cancel();
		PreferenceUtils.setPhone(app, String.valueOf(System.nanoTime()));
		PreferenceUtils.setCurrentItineraryId(app, "it1");
	}

	@After
	public void closeDatabases() {
		DatabaseManager.getInstance().closeDataBase();
	}
}
