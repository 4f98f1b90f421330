/*
 * Broadcast point record stored in hk_broadcast_point. It holds a geographic position (longitude,
 * latitude, geoRedius) and a second set of integer map values (onmapX, onmapY, pixRedius). Column
 * names come from SqliteDatabaseSerializedName, and the two ids also map from the JSON keys
 * scenicId and sightId. toString builds a one-line summary of the identifying and positional
 * fields.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;
import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;
import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;

@SqliteDataBaseTableName("hk_broadcast_point")
public class BroadcastPoint {
    
    @SqliteDatabaseSerializedName("scenic_region_id")
	@SerializedName("scenicId")
    public String scenicRegionId;
    @SqliteDatabaseSerializedName("scenic_spot_id")
    @SerializedName("sightId")
    public String scenicSpotId;
    @SqliteDatabaseSerializedName("scenic_spot_name")
    public String scenicSpotName;
    @SqliteDatabaseSerializedName("broadcast_point_id")
    public String broadcastPointId;
    /**
     * Coordinates default to 0, so a point never filled in reads as 0,0 rather than failing.
     */
    public double longitude = 0;
    public double latitude = 0;
    /**
     * The column is spelled geo_redius, so changing the annotation value would point the field at
     * a different column.
     */
    @SqliteDatabaseSerializedName("geo_redius")
    public double geoRedius = 0;
    public String audio;
    /**
     * These are primitive ints, so an absent value reads as 0, unlike the nullable Integer
     * versions in BestRoute.
     */
    public int version;
    @SqliteDatabaseSerializedName("version_new")
    public int versionNew;
    @SqliteDatabaseSerializedName("self_update")
    public boolean selfUpdate;
    
    @SqliteDatabaseSerializedName("pix_redius")
    public int pixRedius = 0;
    @SqliteDatabaseSerializedName("onmap_x")
    public int onmapX = 0;
    @SqliteDatabaseSerializedName("onmap_y")
    public int onmapY = 0;
    
    
    @Override
    public String toString() {
        // Labels differ from field names: scenicRegionId prints as scenicId, scenicSpotId as
        // sightId, scenicSpotName as name and broadcastPointId as id. Version, versionNew and
        // selfUpdate are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("scenicId=");
        builder.append(scenicRegionId);
        builder.append(", sightId=");
        builder.append(scenicSpotId);
        builder.append(", name=");
        builder.append(scenicSpotName);
        builder.append(", id=");
        builder.append(broadcastPointId);
        builder.append(", longitude=");
        builder.append(longitude);
        builder.append(", latitude=");
        builder.append(latitude);
        builder.append(", geoRedius=");
        builder.append(geoRedius);
        builder.append(", audio=");
        builder.append(audio);
        builder.append(", pixRedius=");
        builder.append(pixRedius);
        builder.append(", onmapX=");
        builder.append(onmapX);
        builder.append(", onmapY=");
        builder.append(onmapY);
        
        return builder.toString();
    }
}
