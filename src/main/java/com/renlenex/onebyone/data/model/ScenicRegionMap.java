/*
 * Bundles a region's map data lists; Gson fills specialSights from the key specialSight and the
 * other lists from their own names.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScenicRegionMap {
    public List<BestRoute> bestRoutes;
    public List<VectorParam> vectorParams;
    public List<ScenicMapLayer> mapLayers;
    @SerializedName("specialSight")
    public List<SpecialSight> specialSights;
    public List<NormalSight> normalSights;
    public List<BroadcastPoint> broadcasts;
}
