/*
 * One map layer of a scenic region, stored in hk_scenic_map_layer and read by Gson, with
 * scenicRegionId taken from the JSON key scenicId.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;
import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;
import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;

@SqliteDataBaseTableName("hk_scenic_map_layer")
public class ScenicMapLayer {
    @SqliteDatabaseSerializedName("scenic_region_id")
    @SerializedName("scenicId")
    public String scenicRegionId;// 景点所在景区ID
    @SqliteDatabaseSerializedName("layer_index")
    public Integer layerIndex;// 地图层数
    public Integer version;// 版本号
    @SqliteDatabaseSerializedName("self_update")
    public boolean selfUpdate;
    @SqliteDatabaseSerializedName("version_new")
    public Integer versionNew;// 更新版本号
    @SqliteDatabaseSerializedName("map_width")
    public Integer mapWidth;// 地图宽
    @SqliteDatabaseSerializedName("map_height")
    public Integer mapHeight;// 地图高
    public VectorParam vectorParam;// 地图参数

    {
        // The instance initializer sets the size and version Integers to 0 so they start non-null,
        // while layerIndex is left null.
        mapWidth = 0;
        mapHeight = 0;
        version = 0;
        versionNew=0;
    }
}
