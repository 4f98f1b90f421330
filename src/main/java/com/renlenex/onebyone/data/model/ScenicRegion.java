/*
 * Describes a scenic region or sub-region together with the lists of map layers, routes, special
 * points, spots and broadcast points that belong to it. The constructor gives the boxed numeric
 * fields starting values, and equality compares only scenicRegionId.
 */
package com.renlenex.onebyone.data.model;

import java.util.List;

public class ScenicRegion {
    public String scenicRegionId;// 景区/分区id
    public String scenicRegionName;// 景区/分区名称
    public String nameEn;
    public String cityId;// 所在城市id
    public String status;// 分区的状态，C:关闭；O：开启; C2:尚未开发
    public Object picObj;
    public String address;
    public String addressEn;
    public String briefIntro;
    public String picName;// 列表中使用的封面图片
    public boolean selfUpdate;
    public Integer hasMap;//地图
    public Integer versionNew;
    public Integer level;// 景区级别
    public Integer sequence;// 优先级
    public Double latitude;// 纬度
    public Double longitude;// 经度
    public double distance;//距离
    public Integer version;// 版本号

    public ScenicRegion() {
    	super();
        level = 0;
        sequence = 0;
        // latitude and longitude start at 0.0, while hasMap and versionNew stay null.
        latitude = 0.0;
        longitude = 0.0;
        version = 0;
    }

    public ScenicRegionSlave scenicRegionSlave;
    public List<ScenicMapLayer> scenicMapLayers;
    public List<BestRoute> bestRoutes;
    public List<SpecialSight> specialPoints;
    public List<NormalSight> scenicSpots;
    public List<BroadcastPoint> broadcastPoints;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScenicRegion))
            return false;
        ScenicRegion v = (ScenicRegion) o;
        // Calls equals on this object's own scenicRegionId, so that id must be set before
        // comparing; the other object's id may be null.
        return this.scenicRegionId.equals(v.scenicRegionId);
    }
}
