package com.renlenex.Inject;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Sets the layout named by the activity's @InjectActivity, then fills each field of the activity's
 * class marked @InjectView, private ones too, with the view of that id.
 */
public class Inject {

	public static void inject(Activity activity) {
		Class<?> clazz = activity.getClass();
		InjectActivity layout = clazz.getAnnotation(InjectActivity.class);
		if (layout != null) {
			activity.setContentView(layout.id());
		}
		for (Field field : clazz.getDeclaredFields()) {
			InjectView injectView = field.getAnnotation(InjectView.class);
			if (injectView != null) {
				field.setAccessible(true);
				try {
					field.set(activity, activity.findViewById(injectView.id()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
