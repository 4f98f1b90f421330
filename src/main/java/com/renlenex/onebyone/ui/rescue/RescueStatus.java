/*
 * Rescue status as parsed from the server reply and cached as JSON under "rescue_status"; times
 * are strings that RescueStatusFragment parses with the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.renlenex.onebyone.ui.rescue;

import com.renlenex.onebyone.data.model.proguard;

public class RescueStatus extends proguard {
    /**
     * 救援状态(0 未购买 1 救援中 3已过期)
     */
    public int resultCode;
    /**
     * 救援开始时间
     */
    public String startTime;
    /**
     * 救援结束时间
     */
    public String endTime;
    /**
     * 当前时间
     */
    public String curTime;
    /**
     * 所属团队保单号码
     */
    public String insNumber;
    /**
     * 救援会员ID
     */
    public String memberId;
    /**
     * 救援费用
     */
    public String price;

}
