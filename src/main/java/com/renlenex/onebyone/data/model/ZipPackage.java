/*
 * Describes a downloadable data package, with three int status constants and a progress value that
 * starts at 0.
 */
package com.renlenex.onebyone.data.model;

public class ZipPackage {
    public static final int NOT_DOWNLOAD = 0;
    public static final int HAVE_DOWNLOAD = 1;
    public static final int UPDATE_AVALAIBLE = 2;

    public String dataId;// 数据包id
    public String dataName;// 数据包名称
    public Integer dataStatus;// 数据包状态
    public Long dataSize;// 数据包大小
    public Long originalDataSize;//原包大小
    public String downloadUrl;// 下载路径
    public Integer scenicRegionNum;// 景点数量
    public String md5Value;

    public String dataLastModified;// 数据包最后更新时间
    public Integer progress;// 下载进度
    {
    	progress = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ZipPackage))
            return false;
        ZipPackage z = (ZipPackage) o;
        // Equal only when both dataId and dataName match, and this object's two fields must be
        // non-null; for example, id P1 with names A and B gives false.
        return this.dataId.equals(z.dataId) && this.dataName.equals(z.dataName);
    }

}
