/*
 * City record whose equality depends on cityId alone.
 */
package com.renlenex.onebyone.data.model;

/**
 * @ClassName City
 * @Description 城市对象
 */
public class City {
	public String cityId;
	public String cityName;
	public String areaCode;
	public String provinceId;
	public String download;
	public String status;
	public Integer version;
	public int currentSize;
	public String introduction;
	public String cityPic;
	public int fileSize;
	public Integer sequence;
	public Object cityPicObj;
	public double distance;
	/**
	 * These bound coordinates are boxed but default to 0.0, so they start non-null.
	 */
	public Double latitude1= 0.0;
	public Double longitude1= 0.0;
	public Double latitude2= 0.0;
	public Double longitude2= 0.0;
	public Integer versionNew;
	public String remark;
	public boolean selfUpdate;

	@Override
	public boolean equals(Object o) {
		if (o instanceof City) {
			City city = (City) o;
			return cityId.equals(city.cityId);
		}
		return false;
	}

}
