/*
 * Rebuilds a RouteItem from a Parcel for RouteItem.CREATOR, reading the fifteen values in the
 * order RouteItem.writeToParcel wrote them.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

class RouteItemCreator implements Parcelable.Creator<RouteItem> {
    @Override
    public RouteItem createFromParcel(Parcel source) {
        RouteItem routeItem = new RouteItem();
        // Reads must stay in step with the writer, because a Parcel carries no keys: one misplaced
        // readString would shift name, number, startTime and every later string into the wrong
        // field.
        routeItem.longitudeBaidu = source.readDouble();
        routeItem.latitudeBaidu = source.readDouble();
        routeItem.longitudeGoogle = source.readDouble();
        routeItem.latitudeGoogle = source.readDouble();
        routeItem.sequence = source.readInt();
        routeItem.name = source.readString();
        routeItem.itemType = source.readInt();
        routeItem.itemSubType = source.readInt();
        routeItem.number = source.readString();
        routeItem.startTime = source.readString();
        routeItem.spendTime = source.readString();
        routeItem.remark = source.readString();
        routeItem.itemId = source.readString();
        routeItem.stationName = source.readString();
        routeItem.id = source.readInt();
        return routeItem;
    }

    @Override
    public RouteItem[] newArray(int size) {
        return new RouteItem[size];
    }
}
