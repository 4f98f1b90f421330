/*
 * Contract for objects that can be asked to redraw or reload through refresh.
 */
package com.renlenex.onebyone.ui.map.baidumap;

public interface Refreshable {

	public void refresh();
}
