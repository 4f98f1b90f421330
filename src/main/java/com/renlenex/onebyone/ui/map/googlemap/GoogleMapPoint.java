package com.renlenex.onebyone.ui.map.googlemap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Google Map中使用的点信息类，
 * 也是需要打包传递的数据类。
 */
public class GoogleMapPoint implements Parcelable {
	
	/**
	 * 名称
	 */
	public String title;
	
	/**
	 * 经度
	 */
	public double longitude;
	
	/**
	 * 纬度
	 */
	public double latitude;
	
	/**
	 * 地址
	 */
	public String address;
	
	/**
	 * 类型
	 */
	public int type;
	
	public int status;
	
	public String detail;
	public int count;

	/**
	 * The route item's name, type and id, its day's date and index, and its 1-based position in
	 * the route (GMapActivity).
	 */
	public String name;
	public int itemType;
	public String itemId;
	public String scheduleDate;
	public int dayIndex;
	public int index;
	
	/**
	 * Parcel uses this creator to rebuild instances.
	 */
	public static final Parcelable.Creator<GoogleMapPoint> CREATOR = new GoogleMapPointCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match GoogleMapPointCreator.readPoint exactly, with longitude written
	 * before latitude.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeString(address);
		dest.writeInt(type);
		dest.writeInt(status);
		dest.writeString(detail);
		dest.writeInt(count);
	}

}
