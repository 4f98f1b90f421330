/*
 * Adds two map position values to Sight for spots stored in hk_special_point. writeToParcel
 * appends them after Sight's ten values, and SpecialSightCreator reads them back in that place.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;

/**
 * Name: 景点对象, 父类Sight包括部分信息。
 */
@SqliteDataBaseTableName("hk_special_point")
public class SpecialSight extends Sight
{
	public int positionMapX;//相对地图位置，世界地图的X轴位置
	public int positionMapY;//相对地图位置，世界地图的Y轴位置
	@Override
	public boolean equals(Object o)
	{
		// Only another SpecialSight can match; Sight then compares sightId.
		if(!(o instanceof SpecialSight))
			return false;

		return super.equals(o);
	}

	public SpecialSight(){}

	public static Parcelable.Creator<SpecialSight> CREATOR = new SpecialSightCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		//必须按照属性创建时的顺序
		super.writeToParcel(dest, flags);
		dest.writeInt(positionMapX);
		dest.writeInt(positionMapY);
	}

}
