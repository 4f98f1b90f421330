/*
 * Adds fields to Sight for a spot stored in the hk_scenic_spot table, mapped to columns by the
 * SqliteDatabaseSerializedName annotations. Parcelling extends the parent format: Sight writes its
 * ten values first, then this class appends eight more, and NormalSightCreator reads all eighteen
 * back in that combined order.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;
import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;

/**
 * Name: 景点对象, 父类Sight包括部分信息。
 */
@SqliteDataBaseTableName("hk_scenic_spot")
public class NormalSight extends Sight
{
	/**
	 * 历史简介
	 */
	@SqliteDatabaseSerializedName("brief_introduction")
	public String briefIntroduction;
	
	/**
	 * 图片名
	 */
	@SqliteDatabaseSerializedName("pic_name")
	public String picName;
	
	/**
	 * 音频名
	 */
	@SqliteDatabaseSerializedName("audio_name")
	public String audioName;
	
	/**
	 * 景点级别
	 */
	public Integer level;
	/**
	 * 备注
	 */
	public String remark;
	
	/**
	 * 显示顺序
	 */
	public Integer sequence;
	public int clickButtonX;
	public int clickButtonY;
	/**
	 * level and sequence start as 0 rather than null, because writeToParcel unboxes them with
	 * writeInt.
	 */
	public NormalSight()
	{
		level = 0;
		sequence = 0;
	}
	@Override
	public boolean equals(Object o)
	{
		// Rejects anything that is not a NormalSight, then falls back to the sightId comparison in
		// Sight.
		if(!(o instanceof NormalSight))
			return false;
		return super.equals(o);
	}
	@Override
	public String toString()
	{
		return super.toString() + ", picName="+picName+", audioName="+audioName+", level="+level+
				", briefIntroduction="+briefIntroduction+", remark="+remark+", sequence="+sequence;
	}
	
	public static Parcelable.Creator<NormalSight> CREATOR = new NormalSightCreator();
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		//必须按照属性创建时的顺序
		super.writeToParcel(dest, flags);
		dest.writeString(picName);
		dest.writeString(audioName);
		dest.writeString(briefIntroduction);
		dest.writeString(remark);
		dest.writeInt(level);
		dest.writeInt(sequence);
		dest.writeInt(clickButtonX);
		dest.writeInt(clickButtonY);
	}
}
