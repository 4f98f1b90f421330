/*
 * A RelativeLayout that the user drags sideways to reveal a strip slideWidth wide, then snaps back
 * or fully open when the finger lifts. onTouch tracks raw X coordinates and moves the content with
 * scrollTo during ACTION_MOVE. On release it starts a Scroller animation, and computeScroll
 * applies that animation frame by frame. Opening a row calls settle on every child of the parent,
 * so each child is cast to AnimationLayout; ClickForwarder settles the same siblings after a
 * click.
 */
package com.renlenex.onebyone.ui.voip.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.renlenex.onebyone.travel.R;

public class AnimationLayout extends RelativeLayout implements View.OnTouchListener{

	SlideAnimation slideAnimation;
	Rect bounds=new Rect();
	OvershootInterpolator interpolator;
	/**
	 * Resting offset that a short drag snaps back to; a release or settle sets it to 0 or
	 * slideWidth.
	 */
	int targetX;
	/** 用于调整view的位置*/
	Scroller scroller;
	
	/**
	 * Current horizontal scroll offset, kept within 0..slideWidth, from which the next animation
	 * starts.
	 */
	int offsetX;
	/**<3，返回原位置，否则，设置到最后位置*/
	float slideWidth;

	private int pendingState;
	private float lastRawX;
	private float lastRawY;
	private float rawX;
	private float rawY;
	private float downRawX;
	private float downRawY;
	private float lastScrollTime;
	private float scrollPosition;
	private boolean scrollable=true;

	// 1 while a drag is in progress, 0 otherwise
	private int touchState=0;

	private int position;
	
	private static final float DECELERATION_RATE=(float) (0.016d/Math.log(0.75d));
	
	
	
	public AnimationLayout(Context context) {
		super(context);
		init();
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnimationLayout(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	private void init(){
		setOnTouchListener(this);
		// The Scroller uses the overshoot curve, so snaps pass their end point slightly before
		// they land.
		interpolator=new OvershootInterpolator();
		scroller=new Scroller(getContext(), interpolator);
		slideWidth=getResources().getDimension(R.dimen.animation_slide_width);
	}
	
	public void setScollable(boolean scrollable){
		this.scrollable=scrollable;
	}
	
	public void setPosition(int position){
		this.position=position;
	}
	
	public int getPosition(){
		return position;
	}
	
	public void settle(){
		// Does nothing while this row is mid-drag, which also keeps the dragged row from closing
		// itself when it settles its siblings.
		if(touchState==1){
			return;
		}
		// The duration scales with the distance to 0; offsetX and targetX become 0 at once, so
		// later touches start from the end position while the Scroller is still animating toward
		// it.
		int duration=(int) (DECELERATION_RATE * Math.abs(offsetX) / 0.75f);
		scroller.startScroll(offsetX, 0, 0-offsetX, 0, duration);
		offsetX=0;
		targetX=offsetX;
		postInvalidate();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are consumed while scrollable is set, or once a drag has started, so turning
		// scrolling off mid-drag still lets the gesture finish.
		if (scrollable || touchState == 1) {
			rawX = event.getRawX();
			rawY = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastRawX = downRawX = event.getRawX();
				lastRawY = downRawY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				// A release with no ACTION_MOVE only re-applies targetX.
				if (touchState != 1) {
					scrollTo(targetX, 0);
					postInvalidate();
				} else {
					// Snap rule: a drag shorter than a third of slideWidth returns to targetX.
					// With slideWidth 150, a drag of 40 returns (40*3 = 120 < 150), but a drag of
					// 60 does not (180 >= 150).
					if (Math.abs(offsetX - targetX) * 3 < slideWidth) {
						int duration = (int) (DECELERATION_RATE
								* Math.abs(targetX - offsetX) / 0.75f);
						scroller.startScroll(offsetX, 0, targetX - offsetX, 0,
								duration);
						offsetX = targetX;
						postInvalidate();
					} else {
						// Longer drags choose an end by direction: an offset that grew past the
						// target opens to slideWidth, otherwise the row closes to 0.
						int dx =0;
						if (offsetX - targetX > 0) {
							dx = (int) slideWidth;
						}					
						// Settles every sibling. This row skips its own settle because touchState
						// is still 1 here.
						ViewGroup parent = (ViewGroup) getParent();
						for (int i = 0; i < parent.getChildCount(); i++) {
							((AnimationLayout) parent.getChildAt(i)).settle();
						}
						int duration = (int) (DECELERATION_RATE
								* Math.abs(dx - offsetX) / 0.75f);
						scroller.startScroll(offsetX, 0, dx - offsetX, 0,
								duration);
						offsetX = dx;
						targetX = offsetX;
						postInvalidate();						
					}
				}
				// Cleared only after the branch above, so the settle calls it made still saw this
				// row as dragging.
				touchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Any move marks a drag, even one that stays inside the touch slop.
				touchState = 1;
				// Content moves only when the finger has travelled past the slop. lastRawX
				// advances only then, so small moves add up until they cross it.
				if (Math.abs(rawX - lastRawX) > ViewConfiguration
						.getTouchSlop()) {
					// Moving the finger left raises offsetX, which is then clamped to
					// 0..slideWidth. With slideWidth 150 and offset 140, a further 30 px left
					// gives 170, clamped to 150.
					offsetX += (int) (lastRawX - rawX);
					offsetX = (int) Math.max(Math.min(slideWidth, offsetX), 0);
					scrollTo(offsetX, 0);
					lastRawX = rawX;
					lastRawY = rawY;
					postInvalidate();
				}
				break;
			}
			return true;
		}
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		scrollPosition=x;
		lastScrollTime=System.nanoTime()/1e9f;
	}
	
	

	
	@Override
	public void computeScroll() {
		// Runs during drawing. While the Scroller is active, each pass scrolls to its current X
		// and posts another invalidate to request the next frame.
		if(scroller.computeScrollOffset()){
			lastScrollTime=System.nanoTime()/1e9f;
			scrollPosition=scroller.getCurrX();
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		
		// The wrapped listener also settles every sibling row after the click.
		super.setOnClickListener(new ClickForwarder(this, listener));
	}
	
	
	/**
	 * Resets pendingState and cancels slideAnimation when one has been set.
	 */
	public void cancelAnimation(){
		pendingState=0;
		if(slideAnimation!=null){
			slideAnimation.cancel();
		}
		postInvalidate();
	}
	
	
	
}
