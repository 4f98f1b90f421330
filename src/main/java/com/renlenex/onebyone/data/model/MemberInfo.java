/*
 * Holds one member's position, a venue position, contact details and a distance, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the fields in a fixed sequence,
 * and MemberInfoCreator reads them back in that same sequence, so the two must change together.
 * Equality rests on memberId alone, while the natural ordering uses distance.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberInfo implements Parcelable,Comparable<MemberInfo>
{
	/**
	 * This is the only field that equals uses, so two objects with the same id are equal even when
	 * every other field differs.
	 */
	public long memberId;
	public double longitude;
	public double longitudeBaidu;
	public double longitudeGoogle;
	public double latitude;
	public double latitudeBaidu;
	public double latitudeGoogle;
	// 景区经度，纬度，纬度百度，经度百度，纬度谷歌，经度谷歌
	public double venueLongitude;
	public double venueLongitudeBaidu;
	public double venueLongitudeGoogle;
	public double venueLatitude;
	public double venueLatitudeBaidu;
	public double venueLatitudeGoogle;
	public String memberName;
	public String telephone;
	public String patisionTime;	//分队时间
	/**
	 * This is the key for compareTo, and writeToParcel writes it last, after the two strings.
	 */
	public double distance;

	@Override
	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		if(o instanceof  MemberInfo)
		{
			MemberInfo memberInfo = (MemberInfo)o;
			if(this.memberId == memberInfo.memberId)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int compareTo(MemberInfo o)
	{
		// Sorts by distance, largest first. For example, a member at 5.0 is placed before one at
		// 2.0. Equal distances compare as 0.
		return Double.compare(o.distance, this.distance);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(memberId);
		dest.writeDouble(longitude);
		dest.writeDouble(longitudeBaidu);
		dest.writeDouble(longitudeGoogle);
		dest.writeDouble(latitude);
		dest.writeDouble(latitudeBaidu);
		dest.writeDouble(latitudeGoogle);
		dest.writeDouble(venueLongitude);
		dest.writeDouble(venueLongitudeBaidu);
		dest.writeDouble(venueLongitudeGoogle);
		dest.writeDouble(venueLatitude);
		dest.writeDouble(venueLatitudeBaidu);
		dest.writeDouble(venueLatitudeGoogle);
		dest.writeString(memberName);
		dest.writeString(telephone);
		dest.writeDouble(distance);
	}

	public static final Parcelable.Creator<MemberInfo> CREATOR = new MemberInfoCreator();

}
