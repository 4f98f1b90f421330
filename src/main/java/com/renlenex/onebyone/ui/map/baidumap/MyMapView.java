package com.renlenex.onebyone.ui.map.baidumap;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.MapView;

/**
 * Baidu map view that tells a listener when a layout pass has finished, so markers and the camera
 * can be set once the view has its size. Child 0 is the map itself.
 */
public class MyMapView extends MapView {

	private Refreshable layoutFinishListener;

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * null removes the listener.
	 */
	public void setOnLayoutFinishListener(Refreshable listener) {
		layoutFinishListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (layoutFinishListener != null) {
			layoutFinishListener.refresh();
			// A layout request made inside onLayout is dropped, so children are placed again for a
			// camera that the listener moved.
			super.onLayout(changed, left, top, right, bottom);
		}
	}
}
