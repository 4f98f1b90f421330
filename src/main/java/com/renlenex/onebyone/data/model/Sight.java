/*
 * Base for spot types, holding an id, a region id, a name, coordinates and a rectangle, and
 * defining the first part of the Parcel format that subclasses extend. writeToParcel writes ten
 * values, and NormalSightCreator and SpecialSightCreator read those ten before the subclass
 * fields, so this order must stay fixed. No CREATOR is declared here.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;

public class Sight implements Parcelable
{
	/**
	 * 景点Id
	 */
	@SqliteDatabaseSerializedName("sight_id")
	public String sightId;

	@SqliteDatabaseSerializedName("scenic_region_id")
	public String scenicId;

	/**
	 * 景点名称
	 */
	@SqliteDatabaseSerializedName("name")
	public String name;

	public String introduction;

	/**
	 * 经度
	 */
	public double longitude;
	/**
	 * 纬度
	 */
	public double latitude;

	@SqliteDatabaseSerializedName("rectang_w")
	public int rectangW;
	@SqliteDatabaseSerializedName("rectang_h")
	public int rectangH;
	@SqliteDatabaseSerializedName("rectang_y")
	public int rectangY;
	@SqliteDatabaseSerializedName("rectang_x")
	public int rectangX;

	public Sight()
	{
		rectangW = 0;
		rectangH = 0;
		rectangY = 0;
		rectangX = 0;
	}
	@Override
	public String toString()
	{
		return "景区ID="+scenicId +", 景点ID="+sightId+", 景点名称="+name+", 经度="+longitude+", 纬度="+latitude+
				", rectangX="+rectangX+", rectangY="+rectangY+", rectangW="+rectangW+", rectangH="+rectangH;
	}

	@Override
	public boolean equals(Object o)
	{
		// Requires a non-empty sightId on this object, so sights with null or empty ids are never
		// equal, not even to themselves.
		if(!(o instanceof Sight))
			return false;
		Sight s = (Sight)o;
		
		if(null != sightId && !"".equals(sightId) && sightId.equals(s.sightId))
			return true;
		
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		//必须按照属性创建时的顺序
		dest.writeString(sightId);
		dest.writeString(scenicId);
		dest.writeString(name);
		dest.writeString(introduction);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		// The rectangle values are written x, y, w, h, not in the w, h, y, x order in which the
		// fields are declared.
		dest.writeInt(rectangX);
		dest.writeInt(rectangY);
		dest.writeInt(rectangW);
		dest.writeInt(rectangH);
	}
}
