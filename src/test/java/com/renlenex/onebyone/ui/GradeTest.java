/*
 * Checks the grading screen against a freshly seeded server. While any of the five rating bars is
 * still at zero, the submit tap only raises the prompt toast. Once the fifth bar also has a value,
 * the same tap ends in the success toast.
 */
package com.renlenex.onebyone.ui;

import static org.junit.Assert.assertEquals;

import android.widget.RatingBar;

import com.renlenex.onebyone.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renlenex.onebyone.launcher.DeviceRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(DeviceRunner.class)
public class GradeTest {

	@Test
	public void unratedBarIsRefusedThenTheGradeIsSent() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000002", 1, "");
		Screens.currentTrip("it20001", 10000003, "tg3001");
		GradeActivity a = Robolectric.buildActivity(GradeActivity.class).setup().get();
		int[] bars = { R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3, R.id.ratingbar4 };
		for (int id : bars) {
			((RatingBar) a.findViewById(id)).setRating(4);
		}
		// The fifth bar is still unrated at this point, so this tap must stop at the prompt.
		a.findViewById(R.id.cur).performClick();
		assertEquals(a.getString(R.string.graded_prompt), ShadowToast.getTextOfLatestToast());

		((RatingBar) a.findViewById(R.id.ratingbar5)).setRating(3.5f);
		a.findViewById(R.id.cur).performClick();
		// a second later the grade goes out (8104) and the screen closes
		Screens.waitFor(() -> a.getString(R.string.graded_success).equals(ShadowToast.getTextOfLatestToast()));
	}
}
