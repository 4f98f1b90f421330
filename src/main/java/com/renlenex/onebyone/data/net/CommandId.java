/*
 * Integer command codes that GenerateRequest copies into Request.command to tell request kinds
 * apart. Values are not declared in numeric order, e.g. 8139 sits before 8136.
 */
package com.renlenex.onebyone.data.net;

public class CommandId {
	/**
	 * Used both to submit feedback and to fetch the paged feedback list.
	 */
	public final static int COMMAND_FEED_BACK = 8103;
	/**
	 * Shared by grade submission and the grade query, which leaves out the grade keys.
	 */
	public final static int COMMAND_GRADE = 8104;
	public final static int COMMAND_MESSAGE_LIST = 8105;
	public final static int COMMAND_ITINERARY_ZIPS = 8106;
	/**
	 * Serves scenic details and the scenic map, told apart by scenicInfoType 512 or 2048.
	 */
	public final static int COMMAND_SCENIC_INTRO = 8107;
	/**
	 * Serves single-sight details and a scenic area's sight list via sightInfoType 8 or 4.
	 */
	public final static int COMMAND_ATTRACTIONS_DETAIL=8108;
	public final static int COMMAND_MERCID = 8110;
	/**
	 * Also the logout command; requestType 0 or 1 tells the two apart.
	 */
	public final static int COMMAND_LOGIN = 8100;
	public final static int COMMAND_ITINEARAY = 8113;
	
	public final static int COMMAND_RECOMMEND_ROUTES=8114;
	public final static int COMMAND_RECOMMEND_ROUTE_DETAIL=8115;
	public final static int COMMAND_RECOMMEND_PUSH_MSG=8116;
	public final static int COMMAND_ITINERARY_LIST=8117;
	public final static int COMMAND_RECEIVED_PUSH_MSG=8118;
	public final static int COMMAND_CALL_GATHER=8119;
	public final static int COMMAND_GET_CURRENT_ITINERARY=8120;
	public final static int COMMAND_RESCUE_SERVICE_MANAGER = 8122;
	public final static int COMMAND_RESCUE_SERVICE_BUY = 8123;
	public final static int COMMAND_RESCUE_ADD_USER = 8124;
	public final static int COMMAND_VOIP_INFO = 8125;
	public final static int COMMAND_VOIP_CALLBACK = 8126;
	public final static int COMMAND_NETWORK_FLOW_DISPLAY= 8127;
	public final static int COMMAND_NETWORK_TOOPENPRODUCE= 8128;
	public final static int COMMAND_LEADER_WIFI_MANAGER= 8129;
	/**获取设备列表*/
	public final static int COMMAND_DEVOCE_BINDING_LIST= 8130;
	public final static int COMMAND_GET_BINDING_PARAM= 8131;
	/**绑定设备*/
	public final static int COMMAND_DEVOCE_BINDING= 8132;
	/**回收设备列表*/
	public final static int COMMAND_DEVICE_RECYCLE_LIST = 8133;
	/**回收设备*/
	public final static int COMMAND_DEVICE_RECYCLE = 8134;
	/**解绑设备*/
	public final static int COMMAND_UNBIND_DEVICE = 8134;
	public final static int COMMAND_SALESRECORD = 8135;
	public final static int COMMAND_WEATHER = 8139;
	
	public final static int COMMAND_APPLYING_COUNT = 8136;
	
	public final static int COMMAND_ISAGREETREATY = 8138;
}
