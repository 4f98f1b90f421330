/*
 * Rebuilds a SpecialSight for SpecialSight.CREATOR by reading Sight's ten values and then
 * positionMapX and positionMapY.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

class SpecialSightCreator implements Parcelable.Creator<SpecialSight>{
	@Override
	public SpecialSight[] newArray(int size) {
		return new SpecialSight[size];
	}

	@Override
	public SpecialSight createFromParcel(Parcel p) {
		SpecialSight sight = new SpecialSight();
		//必须按照属性创建时的顺序
		sight.sightId = p.readString();
		sight.scenicId = p.readString();
		sight.name = p.readString();
		sight.introduction = p.readString();
		sight.longitude = p.readDouble();
		sight.latitude = p.readDouble();
		sight.rectangX = p.readInt();
		sight.rectangY = p.readInt();
		sight.rectangW = p.readInt();
		sight.rectangH = p.readInt();
		sight.positionMapX = p.readInt();
		sight.positionMapY = p.readInt();
		return sight;
	}
}
