/*
 * Parameters of one map picture: pixel size, segment counts, six numbers a1 to b3, and versions.
 * The annotated fields map to columns, and scenicRegionId is taken from the JSON key scenicId.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;
import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;

public class VectorParam {
    @SqliteDatabaseSerializedName("pic_id")
    public String picId;// 地图的id
    @SqliteDatabaseSerializedName("scenic_region_id")
    @SerializedName("scenicId")
    public String scenicRegionId;// 景点所在景区ID
    public Integer width;// 像素宽
    public Integer height;// 像素高
    @SqliteDatabaseSerializedName("segment_width_num")
    public Integer segmentWidthNum;
    @SqliteDatabaseSerializedName("segment_height_num")
    public Integer segmentHeightNum;
    public Double a1;
    public Double a2;
    public Double a3;
    public Double b1;
    public Double b2;
    public Double b3;
    public Integer version;// 版本号
    @SqliteDatabaseSerializedName("self_pdate")
    public boolean selfUpdate;
    @SqliteDatabaseSerializedName("version_new")
    public Integer versionNew;// 更新后的版本号
    {
        // The initializer sets every boxed number except versionNew to 0 or 0.0, so versionNew is
        // the only one that starts null.
        width = 0;
        height = 0;
        segmentWidthNum = 0;
        segmentHeightNum = 0;
        a1 = 0.0;
        a2 = 0.0;
        a3 = 0.0;
        b1 = 0.0;
        b2 = 0.0;
        b3 = 0.0;
        version = 0;
    }

}
