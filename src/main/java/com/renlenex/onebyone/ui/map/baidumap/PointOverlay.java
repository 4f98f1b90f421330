/*
 * Baidu overlay that holds exactly one marker. The constructor wraps one GeoPoint in an
 * OverlayItem and calls populate. From then on size reports 1 and createItem returns that same
 * item for any index.
 */
package com.renlenex.onebyone.ui.map.baidumap;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

public class PointOverlay extends ItemizedOverlay<OverlayItem> {
	private OverlayItem item;
	private GeoPoint point;

	/**
	 * 创建只含一个标注点的覆盖物，图标以底部中心对准该点
	 * 
	 * @param defaultMarker
	 */
	public PointOverlay(Drawable defaultMarker, GeoPoint point) {
		// boundCenterBottom sets the icon's bottom center on the point, so the tip of a pin marks
		// the location.
		super(boundCenterBottom(defaultMarker));
		this.point = point;
		item = new OverlayItem(point, "", "");
		// populate reads size and createItem, so it must run only after item is set.
		refresh();
	}

	/**
	 * 刷新覆盖物
	 */
	public void refresh() {
		this.populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}

	/**
	 * 始终返回唯一的标注点
	 */
	@Override
	protected OverlayItem createItem(int index) {
		return item;
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	protected boolean onTap(int index) {
		return super.onTap(index);
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return super.onTap(point, mapView);
	}

}
