/*
 * Overshoot curve that passes 1 near the end and then lands on 1; with tension 1.3, input 0.8
 * gives about 1.034.
 */
package com.renlenex.onebyone.ui.voip.widget;

import android.view.animation.Interpolator;

class OvershootInterpolator implements Interpolator{

	private float tension = 1.3f;
	
	public OvershootInterpolator(){
		
	}
	
	@Override
	public float getInterpolation(float input) {
		input-=1.0f;
		return input*input*((tension+1)*input+tension)+1;
	}
	
}
