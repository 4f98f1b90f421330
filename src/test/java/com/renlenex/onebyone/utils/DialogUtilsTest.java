/*
 * Checks that dialogs from both DialogUtils factories, given false as their last argument, stay
 * showing when back is pressed on a fully set-up Robolectric activity.
 */
package com.renlenex.onebyone.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.renlenex.onebyone.launcher.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(DeviceRunner.class)
public class DialogUtilsTest {

	@Test
	public void aDialogAskedNotToBeCancelableStaysOnBack() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog button = DialogUtils.showButtonDialog(null, "m", "ok", a, false);
		// On a cancelable dialog, onBackPressed would cancel it.
		button.onBackPressed();
		assertTrue(button.isShowing());

		Dialog dialog = DialogUtils.createDialog(null, "m", true, "ok", null, a, false);
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}
}
