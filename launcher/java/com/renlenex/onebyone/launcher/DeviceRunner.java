package com.renlenex.onebyone.launcher;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric set up as this app's phone, for the launcher and the tests:
 * <ul>
 * <li>org.apache.http comes from httpclient 4.5 alone, as the org.apache.http.legacy library would on a device;
 * android-all carries its own older copies of a few of those classes, and mixed with 4.5 they break https;</li>
 * <li>com.valnoto.haikesdk is instrumented, so that its System.loadLibrary("haikesdk") of the device's native
 * library is a no-op here, as Robolectric does for the framework.</li>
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
}
