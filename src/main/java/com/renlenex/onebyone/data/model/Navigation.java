/*
 * Plain holder for a step's image resource id, its current-step text and its total text.
 */
package com.renlenex.onebyone.data.model;

public class Navigation {
	/**
	 * 图片资源
	 */
	public int img;

	/**
	 * 当前步骤信息
	 */
	public String info;
	
	/**
	 * 总共步骤信息
	 */
	public String total;
}
