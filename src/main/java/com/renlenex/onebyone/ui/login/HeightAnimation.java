/*
 * Animation that grows or shrinks a view's layout height between zero and a fixed target over 300
 * ms, writing the new height into the view's own layout params on each frame.
 */
package com.renlenex.onebyone.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/*package*/ class HeightAnimation extends Animation {
	final LoginPanel panel;
	int targetHeight;
    View view;
    boolean collapsing;
    ViewGroup.LayoutParams layoutParams;

    public HeightAnimation(LoginPanel loginPanel,View v, boolean collapsing, int targetHeight) {
            this.panel=loginPanel;
    	this.view = v;
            this.collapsing = collapsing;
            this.targetHeight = targetHeight;
            layoutParams = view.getLayoutParams();
            setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Collapsing runs from the target down to 0 and expanding from 0 up to the target;
            // with a target of 200 and interpolatedTime 0.25, collapse gives 150 and expand gives
            // 50.
            if (collapsing) {
                    layoutParams.height = (int) (targetHeight - targetHeight
                                    * interpolatedTime);
            } else {
                    layoutParams.height = (int) (targetHeight * interpolatedTime);
            }
            view.setLayoutParams(layoutParams);
            view.invalidate();
    }
}
