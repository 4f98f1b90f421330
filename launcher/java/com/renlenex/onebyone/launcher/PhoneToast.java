package com.renlenex.onebyone.launcher;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast as a phone has it: Toast.makeText takes a null text (the app makes its one toast so and sets the text
 * later), where Robolectric's own shadow would throw. Registered in robolectric.properties.
 */
@Implements(Toast.class)
public class PhoneToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
