/*
 * Checks three small screens: the network-error screen reached by its intent action, the
 * instructions page and the web address it loads, and the no-storage screen that login opens.
 */
package com.renlenex.onebyone.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.webkit.WebView;

import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renlenex.onebyone.launcher.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(DeviceRunner.class)
public class OtherScreensTest {

	@Test
	public void netErrorScreenIsReachedByItsAction() {
		Intent intent = new Intent("com.renlenex.onebyone.haiyou.NetError").putExtra("Net_Error_Name", "行程");
		// Resolving the action through the package manager shows that it is mapped to
		// NetErrorActivity. The same intent then builds the activity, and its name extra becomes
		// the title.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(NetErrorActivity.class.getName(), target.activityInfo.name);
		NetErrorActivity a = Robolectric.buildActivity(NetErrorActivity.class, intent).setup().get();
		assertEquals("行程", Screens.text(a.findViewById(R.id.currText)));
	}

	@Test
	public void instructionsPageLoadsItsAddress() {
		ReferenceActivity a = Robolectric.buildActivity(ReferenceActivity.class).setup().get();
		assertEquals("使用说明", Screens.text(a.findViewById(R.id.currText)));
		WebView page = a.findViewById(R.id.reference_content);
		assertEquals("http://app.example/support/instruction", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void withoutSdCardLoginShowsTheNoSdCardScreen() {
		// External storage is reported removed before login starts, so the login screen goes to
		// the no-storage screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(LoginActivity.class, new Intent("noaction")).setup();
		Screens.waitForStart(NoSDcardActivity.class);
	}
}
