package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map view. It draws no map: a plain map area (child 0) with the
 * overlays drawn over it and child views placed at their LayoutParams point, seen from a centre
 * and zoom level that its MapController sets (256 pixels cover 360 degrees at zoom 0, each level
 * doubles that). A child whose point is null stays where its alignment puts it in the view.
 */
public class MapView extends FrameLayout {

	public static class LayoutParams extends FrameLayout.LayoutParams {

		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, alignment);
			this.point = point;
		}
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE9E5DC);
		addView(new View(context), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** The stand-in view has no zoom controls to show. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	double pixelsPerDegree() {
		return 256 * Math.pow(2, zoom) / 360;
	}

	Point toPixels(GeoPoint p) {
		double ppd = pixelsPerDegree();
		return new Point((int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * ppd),
				(int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * ppd));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).point != null) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				Point p = toPixels(lp.point);
				int w = child.getMeasuredWidth();
				int h = child.getMeasuredHeight();
				int h_gravity = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
				int v_gravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
				int x = h_gravity == Gravity.CENTER_HORIZONTAL ? p.x - w / 2 : h_gravity == Gravity.RIGHT ? p.x - w : p.x;
				int y = v_gravity == Gravity.CENTER_VERTICAL ? p.y - h / 2 : v_gravity == Gravity.BOTTOM ? p.y - h : p.y;
				child.layout(x, y, x + w, y + h);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}
}
