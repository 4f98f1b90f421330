/*
 * Holds extra details for one region: texts, a picture, version numbers and segment counts, plus a
 * map of string pairs and three static label strings.
 */
package com.renlenex.onebyone.data.model;

import java.util.Map;

public class ScenicRegionSlave {
	public static String INTRO = "简介";
	public static String TRAFFIC = "交通";
    public static String GATETICKET = "门票";
    public String scenicRegionId;
    public String remark;
    public String telephone;
    public String introduction;
    public String introPic;
    public String traffic;
    public String gateTicket;
    public Object introPicObj;
    public Map<String, String> detailMap;
    public boolean selfUpdate;
    public Integer version;
    public Integer versionNew;
    public Integer segmentWidthNum;
    public Integer segmentHeightNum;
}
