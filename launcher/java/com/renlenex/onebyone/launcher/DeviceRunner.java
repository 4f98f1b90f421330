package com.renlenex.onebyone.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Robolectric set up as this app's phone, for the launcher and the tests:
 * <ul>
 * <li>org.apache.http comes from httpclient 4.5 alone, as the org.apache.http.legacy library would on a device;
 * android-all carries its own older copies of a few of those classes, and mixed with 4.5 they break https;</li>
 * <li>com.valnoto.haikesdk is instrumented, so that its System.loadLibrary("haikesdk") of the device's native
 * library is a no-op here, as Robolectric does for the framework;</li>
 * <li>the phone has an SD card mounted (16 GB, half free), and grants the manifest's permissions at install, as it does for an app
 * that targets SDK 22.</li>
 * </ul>
 */
public class DeviceRunner extends RobolectricTestRunner {

	public DeviceRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.addInstrumentedPackage("com.valnoto.haikesdk")
				.build();
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return Phone.class;
	}

	/** Sets the phone up before each test or run. */
	public static class Phone extends DefaultTestLifecycle {
		@Override
		public void prepareTest(Object test) {
			super.prepareTest(test);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// a 16 GB card (4 KB blocks), half of it free
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 2000000, 2000000);
			Application app = RuntimeEnvironment.getApplication();
			// the app's task is in front while a test drives it (the launcher keeps this list as screens come and go)
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(app, app.getClass());
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
			try {
				PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
				if (info.requestedPermissions != null) {
					shadowOf(app).grantPermissions(info.requestedPermissions);
				}
			} catch (PackageManager.NameNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		/** The app's process ends with the test, and its foreground watchdog with it. */
		@Override
		public void afterTest(Method method) {
			OneByOneTravelApplication app = OneByOneTravelApplication.instance;
			if (app != null && app.timer != null) {
				app.timer.cancel();
			}
			super.afterTest(method);
		}
	}
}
