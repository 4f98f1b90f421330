/*
 * ScrollView that stops intercepting a gesture once its total horizontal movement is larger than
 * its total vertical movement. This leaves horizontal drags to child views; otherwise ScrollView
 * decides as usual.
 */
package com.renlenex.onebyone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{
	private float lastX;
	private float lastY;
	private float totalDy;
	private float totalDx;
	public CustomScrollView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			// The totals reset on each down, so each gesture is judged on its own.
			totalDy=0;
			totalDx=0;
			lastX=ev.getX();
			lastY=ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY=ev.getY();
			float currentX=ev.getX();
			float dx=Math.abs(currentX-lastX);
			float dy=Math.abs(currentY-lastY);
			totalDx+=dx;
			totalDy+=dy;
			lastY=currentY;
			lastX=currentX;
			// Compares totals since the down event. Moves of (5,2) then (3,4) give 8 against 6, so
			// this event is not intercepted.
			if(totalDx>totalDy){
				return false;
			}
			break;
		default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
