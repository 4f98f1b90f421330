/*
 * Moves the layout's left edge by slideWidth times the interpolated time, measured from its saved
 * bounds. Mode 2 slides right and mode 1 slides left, while top, right and bottom stay at the
 * bounds. Other modes change nothing.
 */
package com.renlenex.onebyone.ui.voip.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideAnimation extends Animation {
	AnimationLayout layout;
	int mode;

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		switch (mode) {
		case 2:
			layout.layout(
					(int) (layout.bounds.left + layout.slideWidth
							* interpolatedTime), layout.bounds.top,
					layout.bounds.right, layout.bounds.bottom);
			break;
		case 1:
			layout.layout(
					(int) (layout.bounds.left - layout.slideWidth
							* interpolatedTime), layout.bounds.top,
					layout.bounds.right, layout.bounds.bottom);
			break;
		}
	}

};
