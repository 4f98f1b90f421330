package com.renlenex.onebyone.ui.itinerary;

import android.view.ScaleGestureDetector;

import com.renlenex.onebyone.log.Logger;

/** 处理地图缩放手势 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    private float startSpan;
    private float endSpan;
	
	final ScenicMapView view;

	ScaleListener(ScenicMapView view) {
		this.view = view;
	}
	
    /**
     * Zoom is decided once per gesture by comparing the start and end spans. A smaller span calls
     * zoomIn, a larger one calls zoomOut, and equal spans do nothing.
     */
    public void onScaleEnd(ScaleGestureDetector detector) {
    	endSpan = detector.getCurrentSpan();
    	// This ratio is used only for logging, so a zero startSpan affects nothing else.
    	float scale = endSpan / startSpan;
    	Logger.debug(ScenicMapView.TAG, view, "onScaleEnd()---> startSpace=" + startSpan + ", endSpace=" + endSpan + ", scale=" + scale);
		if(endSpan != startSpan){
			if (endSpan < startSpan) {
				view.zoomIn();
			}else{
				view.zoomOut();
			}
		}
		
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
    	startSpan = detector.getCurrentSpan();
    	Logger.debug(ScenicMapView.TAG, view, "onScaleBegin()---> startSpace=" + startSpan);
        return true;
    }

    /**
     * No zooming happens step by step during the gesture.
     */
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }
}
