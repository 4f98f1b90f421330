/*
 * Rebuilds GoogleMapPoint objects from a Parcel, reading fields in the same order writeToParcel
 * writes them.
 */
package com.renlenex.onebyone.ui.map.googlemap;

import android.os.Parcel;
import android.os.Parcelable;

class GoogleMapPointCreator implements Parcelable.Creator<GoogleMapPoint> {
	
	@Override
	public GoogleMapPoint createFromParcel(Parcel source) {
		return readPoint(source);
	}

	@Override
	public GoogleMapPoint[] newArray(int size) {
		return newPointArray(size);
	}
	
	/**
	 * Fields after count, such as name, itemType and index, are not in the parcel, so they keep
	 * their default values on the rebuilt point.
	 */
	public GoogleMapPoint readPoint(Parcel source) {
		GoogleMapPoint point = new GoogleMapPoint();
		point.title = source.readString();
		point.longitude = source.readDouble();
		point.latitude = source.readDouble();
		point.address = source.readString();
		point.type = source.readInt();
		point.status = source.readInt();
		point.detail = source.readString();
		point.count = source.readInt();
		return point;
	}
	
	public GoogleMapPoint[] newPointArray(int size) {
		return new GoogleMapPoint[size];
	}

}
