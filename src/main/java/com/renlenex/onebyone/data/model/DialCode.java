/*
 * Read-only holder: with no setters or constructor, its fields can only be filled by reflection.
 */
package com.renlenex.onebyone.data.model;

/**
 * 国际区号：name国家名，code不带"+"的区号，py索引字母
 */
public class DialCode {
	private String name;
	private String code;
	private String py;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getPy() {
		return py;
	}
}
