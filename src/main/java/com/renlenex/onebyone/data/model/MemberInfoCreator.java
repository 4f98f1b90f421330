/*
 * Rebuilds a MemberInfo from a Parcel for MemberInfo.CREATOR, reading the values in exactly the
 * order MemberInfo.writeToParcel wrote them.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

class MemberInfoCreator implements Parcelable.Creator<MemberInfo>{
    @Override
    public MemberInfo createFromParcel(Parcel source)
    {
        MemberInfo memberInfo = new MemberInfo();
        // A Parcel keeps no field names, so each read takes the next value in sequence. Swapping
        // two reads of the same type would silently put, say, a latitude into a longitude field,
        // and a type mismatch shifts every later value.
        memberInfo.memberId = source.readLong();
        memberInfo.longitude = source.readDouble();
        memberInfo.longitudeBaidu = source.readDouble();
        memberInfo.longitudeGoogle = source.readDouble();;
        memberInfo.latitude = source.readDouble();
        memberInfo.latitudeBaidu = source.readDouble();
        memberInfo.latitudeGoogle = source.readDouble();
        memberInfo.venueLongitude = source.readDouble();
        memberInfo.venueLongitudeBaidu = source.readDouble();
        memberInfo.venueLongitudeGoogle = source.readDouble();
        memberInfo.venueLatitude = source.readDouble();
        memberInfo.venueLatitudeBaidu = source.readDouble();
        memberInfo.venueLatitudeGoogle = source.readDouble();
        memberInfo.memberName = source.readString();
        memberInfo.telephone = source.readString();
        memberInfo.distance = source.readDouble();
        return memberInfo;
    }
    @Override
    public MemberInfo[] newArray(int size) {
        return new MemberInfo[size];
    }
}
