/*
 * Puts a TextView label on a MyMapView with wrap-content size, anchored at the bottom center. The
 * label is left hidden (GONE), so the caller decides when it appears.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.MapView;

public class MapViewUtils {

	public static void addLabel(MyMapView mapView, TextView view, String text) {

		view.setText(text);

		MapView.LayoutParams params = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		mapView.addView(view, params);
		view.setVisibility(View.GONE);
	}

	/**
	 * Before the view is added again with new text, it is removed from the map and the
	 * layout-finish listener is cleared, so the same view is not attached twice.
	 */
	public static void replaceLabel(MyMapView mapView, TextView view,
			String text, int backgroundResId) {
		if (view != null) {
			mapView.removeView(view);
			mapView.setOnLayoutFinishListener(null);
		}
		view.setText(text);
		MapView.LayoutParams params = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		mapView.addView(view, params);
		view.setVisibility(View.GONE);

	}
}
