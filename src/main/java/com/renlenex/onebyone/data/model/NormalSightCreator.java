/*
 * Rebuilds a NormalSight from a Parcel for NormalSight.CREATOR.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

class NormalSightCreator implements Parcelable.Creator<NormalSight>{
	@Override
	public NormalSight[] newArray(int size) {
		return new NormalSight[size];
	}

	@Override
	public NormalSight createFromParcel(Parcel p) {
		NormalSight sight = new NormalSight();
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
		sight.picName = p.readString();
		sight.audioName = p.readString();
		sight.briefIntroduction = p.readString();
		sight.remark = p.readString();
		// readInt returns a primitive int, which autoboxes into the Integer fields.
		sight.level = p.readInt();
		sight.sequence = p.readInt();
		sight.clickButtonX = p.readInt();
		sight.clickButtonY = p.readInt();
		return sight;
	}
}
