/*
 * Describes one scenic area as stored in the hk_scenic table and as received through Gson. Each
 * SqliteDatabaseSerializedName gives the column for its field; for example, recommendVisitTime is
 * read from recommend_visit_time, while fields such as history, price or star carry no column name
 * of their own here. The only Gson SerializedName is on subject, which reads the JSON key
 * categoryName. Coordinates come in three longitude/latitude pairs, a plain pair and two named
 * variants, each pair stored in its own columns. ScenicInfo copies all of these fields and then
 * swaps picSrc for picInfoSrc.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;
import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;
import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;

/**
 * Name: 景区， 定义每个景区的基本端
 */
@SqliteDataBaseTableName("hk_scenic")
public class Scenic
{
	/**
	 * 景区ID
	 */
	@SqliteDatabaseSerializedName("scenic_id")
	public String scenicId;

	public String scenicNameEn;

	/**
	 * 景区名字
	 */
	@SqliteDatabaseSerializedName("scenic_name")
	public String scenicName;
	/**
	 * 景区所在城市ID
	 */
	@SqliteDatabaseSerializedName("city_id")
	public String cityId;
	/**
	 * 所在城市名
	 */
	public String city;
	/**
	 * 景区类型
	 */
	@SqliteDatabaseSerializedName("scenic_type")
	public String scenicType;

	public String history;

	/**
	 * 简介
	 */
	public String introduction;

	/**
	 * 门票信息
	 */
	public String price;
	
	/**
	 * 门票描述	
	 */
	@SqliteDatabaseSerializedName("price_desc")
	public String priceDesc;

	/**
	 * 游览主题
	 */
	@SerializedName("categoryName")
	public String subject;

	/**
	 * 游览建议
	 */
	@SqliteDatabaseSerializedName("recommend_visit_time")
	public String recommendVisitTime;

	/**
	 * 交通信息
	 */
	public String traffic;
	
	/**
	 * 官方地址
	 */
	public String guanfangUrl;
	
	/**
	 * 开放时间 
	 */
	@SqliteDatabaseSerializedName("opening_hours")
	public String openingHours;
	
	/**
	 * 前往交通
	 */
	@SqliteDatabaseSerializedName("leave_traffic")
	public String leaveTraffic;	
	
	/**
	 * 温馨提示
	 */
	@SqliteDatabaseSerializedName("travel_tips")
	public String travelTips;

	/**
	 * 评分
	 */
	public int star;

	/**
	 * 版本号
	 */
	public int version;

	/**
	 * 地址
	 */
	public String address;

	/**
	 * 电话
	 */
	public String phone;

	/**
	 * 经度
	 */
	public double longitude;

	/**
	 * 纬度
	 */
	public double latitude;


	/**
	 * 经度百度
	 */
	@SqliteDatabaseSerializedName("longitude_baidu")
	public double longitudeBaidu;

	/**
	 * 纬度百度
	 */
	@SqliteDatabaseSerializedName("latitude_baidu")
	public double latitudeBaidu;

	/**
	 * 经度谷歌
	 */
	@SqliteDatabaseSerializedName("longitude_google")
	public double longitudeGoogle;

	/**
	 * 纬度谷歌
	 */
	@SqliteDatabaseSerializedName("latitude_goolge")
	public double latitudeGoogle;

	/**
	 * 景区级别
	 */
	public int level;
	
	/**
	 * 是否国外景区
	 */
	public int isForeign;

	////////////////////////////////////////////////////////////////////////////////
//	景区图
	/**
	 * 平面全景图(景点地图名称)
	 **/
	@SqliteDatabaseSerializedName("has_map")
	public int hasMap;
	/**
	 * 图片墙列表
	 **/
	@SqliteDatabaseSerializedName("has_picwall")
	public int hasPicWall;
	/**
	 * Image source used when this object is shown directly; ScenicInfo replaces it with
	 * picInfoSrc.
	 */
	@SqliteDatabaseSerializedName("pic_src")
	public String picSrc;
	/**
	 * This field has no column annotation, and ScenicInfo's copying constructor moves its value
	 * into picSrc.
	 */
	public String picInfoSrc;
}
