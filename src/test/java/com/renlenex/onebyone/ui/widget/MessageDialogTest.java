/*
 * Checks that a MessageDialog built with true as its second argument, on a fully set-up
 * Robolectric activity, adds one view to choiceGroup for each choice label.
 */
package com.renlenex.onebyone.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renlenex.onebyone.launcher.DeviceRunner;

@RunWith(DeviceRunner.class)
public class MessageDialogTest {

	@Test
	public void leftAlignedDialogTakesChoices() {
		MessageDialog dialog = new MessageDialog(Robolectric.buildActivity(Activity.class).setup().get(), true);
		// Two labels, paired with two values and a null third argument, should give exactly two
		// children.
		dialog.setChoices(new String[] { "A", "B" }, new Object[] { 1, 2 }, null);
		assertEquals(2, dialog.choiceGroup.getChildCount());
	}
}
