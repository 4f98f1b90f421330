/*
 * One itinerary item with coordinates, timing and labels, which is parcelable and sortable by
 * sequence. writeToParcel emits fifteen values, and RouteItemCreator reads them back in the same
 * order, so adding a field means changing both.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RouteItem implements Parcelable,Comparable<RouteItem> {

    public double longitudeBaidu;

    public double latitudeBaidu;

    public double longitudeGoogle;

    public double latitudeGoogle;
    /**
     * 编号
     */
    public int sequence;
    /**
     * 名称
     */
    public String name;
    /**
     * 行程的类型
     */
    public int itemType;
    /**
     * 行程子项类型
     */
    public int itemSubType;
    /**
     * 号码
     */
    public String number;
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 持续多少分钟
     */
    public String spendTime;
    /**
     * 备注
     */
    public String remark;

    /**
     * Gson fills itemId from the JSON key id, and fills the int id below from tripItemId, so the
     * two names are crossed relative to the JSON.
     */
    @SerializedName("id")
    public String itemId;
    /**
     * 停车站信息
     */
    @SerializedName("specialData")
    public String stationName;

    @SerializedName("tripItemId")
    public int id;

    @Override
    public int compareTo(RouteItem another) {
        // Sorts ascending by sequence; for example, 3 against 7 gives -4, so 3 comes first. The
        // subtraction relies on sequences staying far enough from the int limits not to overflow.
        return this.sequence - another.sequence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitudeBaidu);
        dest.writeDouble(latitudeBaidu);
        dest.writeDouble(longitudeGoogle);
        dest.writeDouble(latitudeGoogle);
        dest.writeInt(sequence);
        dest.writeString(name);
        dest.writeInt(itemType);
        dest.writeInt(itemSubType);
        dest.writeString(number);
        dest.writeString(startTime);
        dest.writeString(spendTime);
        dest.writeString(remark);
        dest.writeString(itemId);
        dest.writeString(stationName);
        dest.writeInt(id);
    }

    public static final Parcelable.Creator<RouteItem> CREATOR = new RouteItemCreator();

}
