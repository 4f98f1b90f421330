/*
 * Static factories that each assemble one Request: a new HashMap whose keys are the parameter
 * names for that call, plus a command code from CommandId. The member-location builders set the
 * literal 8102 instead, and getFileRequest sets only a url. Nothing here sends anything; each
 * method just returns the filled Request to its caller. Several builders read the login type,
 * phone or current tour group id from PreferenceUtils, through the application's static instance
 * or appContext, rather than taking them as parameters.
 */
package com.renlenex.onebyone.data.net;

import android.text.TextUtils;

import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.data.model.TravelerInfo;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.ui.map.MapPoint;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;

public class GenerateRequest {

	/**
	 * Sends requestType 0, and the verification code goes under the key verifyId. getLogoutRequest
	 * uses the same command with requestType 1 and no code, so requestType alone tells the two
	 * apart.
	 */
	public static Request getLoginRequest(int memberType, String phone,
			String verificationCode) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("telephone", phone);
		params.put("memberType", memberType);
		params.put("requestType", 0);
		params.put("verifyId", verificationCode);
		Request r = new Request();
		r.command = CommandId.COMMAND_LOGIN;
		r.params = params;
		return r;
	}

	public static Request getLogoutRequest(int memberType, String phone) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("telephone", phone);
		params.put("memberType", memberType);
		params.put("requestType", 1);
		Request r = new Request();
		r.command = CommandId.COMMAND_LOGIN;
		r.params = params;
		return r;

	}

	/**
	 * Leaves out itineraryId entirely when it is null or empty (TextUtils.isEmpty covers both),
	 * rather than sending an empty string as getReceivedPushMsg does. memberType and telephone
	 * always come from PreferenceUtils, not from the caller.
	 */
	public static Request getItineraryRequest(String itineraryId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(itineraryId)) {
			params.put("itineraryId", itineraryId);
		}
		params.put("memberType",
				PreferenceUtils.getLoginType(OneByOneTravelApplication.instance));
		params.put("telephone",
				PreferenceUtils.getPhone(OneByOneTravelApplication.instance));
		Request r = new Request();
		r.params = params;
		r.command = CommandId.COMMAND_ITINEARAY;
		return r;
	}

	/**
	 * Wraps sightId in a one-element array under sightIds and sends sightInfoType 8.
	 * getSightListRequest reuses the same command but sends a scenicId and sightInfoType 4
	 * instead. Both fix maxVersion at -1.
	 */
	public static Request getSightDetailsRequest(String sightId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("maxVersion", -1);
		String[] sightIds = { sightId };
		params.put("sightIds", sightIds);
		params.put("sightInfoType", 8);
		Request r = new Request();
		r.command = CommandId.COMMAND_ATTRACTIONS_DETAIL;
		r.params = params;
		return r;

	}

	public static Request getSightListRequest(String scenicId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("maxVersion", -1);
		params.put("scenicId", scenicId);
		params.put("sightInfoType", 4);
		Request r = new Request();
		r.command = CommandId.COMMAND_ATTRACTIONS_DETAIL;
		r.params = params;
		return r;

	}

	/**
	 * Sets only url, leaving command and params as Request initializes them.
	 */
	public static Request getFileRequest(String url) {
		Request r = new Request();
		r.url = url;
		return r;
	}

	/**
	 * Grade values are typed Object and stored as given, so boxed numbers, strings or null all go
	 * into the map unchanged. groupId is sent under the key tourGroupId. getGradeRequest sends the
	 * same command with only the three identifying keys and none of the five grade keys.
	 */
	public static Request sendGradeRequest(String groupId, long memberId,
			int type, Object travelCarGrade, Object diningGrade, Object airportShuttleGrade,
			Object guideServiceGrade, Object accommodationGrade) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tourGroupId", groupId);
		params.put("memberId", memberId);
		params.put("type", type);
		params.put("travelCarGrade", travelCarGrade);
		params.put("diningGrade", diningGrade);
		params.put("airportShuttleGrade", airportShuttleGrade);
		params.put("guideServiceGrade", guideServiceGrade);
		params.put("accommodationGrade", accommodationGrade);
		Request r = new Request();
		r.params = params;
		r.command = CommandId.COMMAND_GRADE;
		return r;
	}

	public static Request getGradeRequest(String groupId, long memberId, int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tourGroupId", groupId);
		params.put("memberId", memberId);
		params.put("type", type);
		Request r = new Request();
		r.params = params;
		r.command = CommandId.COMMAND_GRADE;
		return r;
	}

	/**
	 * Sends scenicInfoType 512 with the id wrapped in a one-element scenicIds array and no
	 * maxVersion. getScenicMapRequest uses the same command with scenicInfoType 2048 and a
	 * maxVersion supplied by the caller.
	 */
	public static Request getScenicDetailRequest(String scenicId) {
		Request r = new Request();
		r.command = CommandId.COMMAND_SCENIC_INTRO;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("scenicInfoType", 512);
		params.put("scenicIds", new String[] { scenicId });
		r.params = params;
		return r;
	}

	/**
	 * Sends mercId under COMMAND_MERCID, with maxVersion fixed at -1 as in the sight builders.
	 */
	public static Request getHotelDetailRequest(long mercId) {
		Request r = new Request();
		r.command = CommandId.COMMAND_MERCID;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mercId", mercId);
		params.put("maxVersion", -1);
		r.params = params;
		return r;
	}

	/**
	 * Takes tourGroupId as a parameter. getComplaintRequest shares the command, but it pages with
	 * pageId and countPerPage and reads tourGroupId from the stored current-itinerary value
	 * instead.
	 */
	public static Request sendComplaintRequest(String tourGroupId,
			long memberId, int feedbackType, String content) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", memberId);
		params.put("feedbackType", feedbackType);
		params.put("tourGroupId", tourGroupId);
		params.put("content", content);
		Request r = new Request();
		r.command = CommandId.COMMAND_FEED_BACK;
		r.params = params;
		return r;
	}

	public static Request getComplaintRequest(long memberId, int feedbackType,
			int pageId, int countPerPage) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", memberId);
		params.put("feedbackType", feedbackType);
		params.put("pageId", pageId);
		params.put("countPerPage", countPerPage);
		params.put("tourGroupId", PreferenceUtils
				.getCurrentItineraryTourGroupId(OneByOneTravelApplication.appContext));
		Request r = new Request();
		r.command = CommandId.COMMAND_FEED_BACK;
		r.params = params;
		return r;

	}

	public static Request getScenicMapRequest(int maxVersion, String scenicId) {
		Request r = new Request();
		r.command = CommandId.COMMAND_SCENIC_INTRO;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("maxVersion", maxVersion);
		params.put("scenicInfoType", 2048);
		params.put("scenicIds", new String[] { scenicId });
		r.params = params;
		return r;
	}

	/**
	 * Null-safe form of the call below. For example, getMemberRequest(point, null) sends memberId
	 * 0 and groupId "" along with the point's coordinates.
	 */
	public static Request getMemberRequest(MapPoint mapPoint, Itinerary ir) {
		return getMemberRequest(mapPoint, ir == null ? 0 : ir.memberId,
				ir == null ? "" : ir.tourGroupId);
	}

	/**
	 * Accepts a null mapPoint, sending 0 for both coordinates and for locationType, and "" for
	 * location. messageType is 2 here versus 1 in the four-argument variant. The command is the
	 * literal 8102, and CommandId declares no constant for it.
	 */
	public static Request getMemberRequest(MapPoint mapPoint, long memberId,
			String groupId) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", memberId);
		params.put("groupId", groupId);
		// the location services' MapPoint holds the latitude as longitude and the reverse (as MemberListAdapter reads it)
		params.put("longitude", mapPoint != null ? mapPoint.getLatitude() : 0);
		params.put("latitude", mapPoint != null ? mapPoint.getLongitude() : 0);
		params.put("memberType",
				PreferenceUtils
						.getLoginType(OneByOneTravelApplication.instance));
		params.put("messageType", 2);
		params.put("location",
				mapPoint == null || TextUtils.isEmpty(mapPoint.getScheduleDate()) ? "" : mapPoint.getScheduleDate());
		params.put("categoryId", 0);
		params.put("itemId", "");
		params.put("locationType", mapPoint != null ? mapPoint.getDayIndex() : 0);
		r.params = params;
		r.command = 8102;
		return r;
	}

	/**
	 * Unlike the three-argument form, this one reads mapPoint without a null check, so mapPoint
	 * must be non-null. Coordinates are crossed over in the same way, messageType is 1 and
	 * location is always "".
	 */
	public static Request getMemberRequest(boolean isLocation,
			MapPoint mapPoint, long memberId, String groupId) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", memberId);
		params.put("groupId", groupId);
		params.put("longitude", mapPoint.getLatitude());
		params.put("latitude", mapPoint.getLongitude());
		params.put("memberType",
				PreferenceUtils
						.getLoginType(OneByOneTravelApplication.instance));
		params.put("messageType", 1);
		params.put("location", "");
		params.put("categoryId", 0);
		params.put("itemId", "");
		params.put("locationType", mapPoint.getDayIndex());
		r.params = params;
		r.command = 8102;
		return r;
	}

	/**
	 * Sends messageType 3, next to the 2 and 1 used by the member requests. The groupIds list
	 * object itself is stored in the map, so later changes the caller makes to that list show up
	 * in the request.
	 */
	public static Request getMessageListRequest(String phone,
			String lastPushTime, int memberType, List<String> groupIds) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("lastPushTime", lastPushTime);
		params.put("memberType", memberType);
		params.put("messageType", 3);
		params.put("groupIds", groupIds);
		r.params = params;
		r.command = CommandId.COMMAND_MESSAGE_LIST;
		return r;
	}

	/**
	 * lastTime goes out as a long together with the caller's phone, while memberType comes from
	 * the stored login type.
	 */
	public static Request getItineraryZipsRequest(long lastTime, String phone) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lastTime", lastTime);
		params.put("phone", phone);
		params.put("memberType",
				PreferenceUtils
						.getLoginType(OneByOneTravelApplication.instance));
		r.params = params;
		r.command = CommandId.COMMAND_ITINERARY_ZIPS;
		return r;
	}

	/**
	 * Pages with pageId and countPerPage, the same key pair used by getComplaintRequest and
	 * getItineraryListRequest, whereas getSalesRecordsRequest sends only pageNum.
	 */
	public static Request getRecommendRoutesRequest(String phone, int pageId,
			int countPerPage) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("telephone", phone);
		params.put("pageId", pageId);
		params.put("countPerPage", countPerPage);
		r.params = params;
		r.command = CommandId.COMMAND_RECOMMEND_ROUTES;
		return r;
	}

	/**
	 * lineId is a long here, while getCallDataGatherRequest sends lineId as a string.
	 */
	public static Request getRecommendRouteDetailRequest(long lineId) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lineId", lineId);
		r.params = params;
		r.command = CommandId.COMMAND_RECOMMEND_ROUTE_DETAIL;
		return r;
	}

	/**
	 * extra is fixed at 4 here, whereas getReceivedPushMsg lets the caller choose it.
	 */
	public static Request getPushMessageRequest(long pushId) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pushId", pushId);
		params.put("extra", 4);
		r.params = params;
		r.command = CommandId.COMMAND_RECOMMEND_PUSH_MSG;
		return r;
	}

	/**
	 * Each string argument that is null or empty becomes "", so the map never holds null for
	 * memberId, itineraryId or pushTime. pushId and extra pass through as given.
	 */
	public static Request getReceivedPushMsg(int extra, String memberId,
			String itineraryId, String pushTime, long pushId) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("extra", extra);
		params.put("memberId", TextUtils.isEmpty(memberId) ? "" : memberId);
		params.put("itineraryId",
				TextUtils.isEmpty(itineraryId) ? "" : itineraryId);
		params.put("pushTime", TextUtils.isEmpty(pushTime) ? "" : pushTime);
		params.put("pushId", pushId);
		r.params = params;
		r.command = CommandId.COMMAND_RECEIVED_PUSH_MSG;
		return r;
	}

	/**
	 * Null or empty lineId and phone are both sent as "".
	 */
	public static Request getCallDataGatherRequest(String lineId, String phone) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lineId", TextUtils.isEmpty(lineId) ? "" : lineId);
		params.put("phone", TextUtils.isEmpty(phone) ? "" : phone);
		r.params = params;
		r.command = CommandId.COMMAND_CALL_GATHER;
		return r;
	}

	/**
	 * A null phone is sent as "". memberType comes from the caller, unlike getItineraryRequest,
	 * which reads it from PreferenceUtils.
	 */
	public static Request getCurrentItineraryRequest(String phone,
			int memberType) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("telephone", TextUtils.isEmpty(phone) ? "" : phone);
		params.put("memberType", memberType);
		r.params = params;
		r.command = CommandId.COMMAND_GET_CURRENT_ITINERARY;
		return r;
	}

	public static Request getItineraryListRequest(String phone, int memberType,
			int pageId, int pageSize) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// params is attached before it is filled. That works because the Request keeps a reference
		// to this same map, and the later builders use the same pattern.
		r.params = params;
		params.put("telephone", TextUtils.isEmpty(phone) ? "" : phone);
		params.put("memberType", memberType);
		params.put("pageId", pageId);
		// The pageSize argument is sent under the key countPerPage.
		params.put("countPerPage", pageSize);
		r.command = CommandId.COMMAND_ITINERARY_LIST;
		return r;
	}

	/**
	 * Takes no arguments: the only parameter is the phone stored in PreferenceUtils.
	 */
	public static Request getRescueServiceManagerRequest() {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("telephone",
				PreferenceUtils.getPhone(OneByOneTravelApplication.appContext));
		r.command = CommandId.COMMAND_RESCUE_SERVICE_MANAGER;
		return r;
	}

	/**
	 * memberId is the caller's string, and memberType is the stored login type.
	 */
	public static Request getRescueServiceBuyRequest(String memberId) {// 购买救援服务
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("memberId", memberId);
		params.put("memberType",
				PreferenceUtils.getLoginType(OneByOneTravelApplication.appContext));
		r.command = CommandId.COMMAND_RESCUE_SERVICE_BUY;
		return r;
	}

	/**
	 * info must be non-null, since every value is read through its getters. Each value goes under
	 * a key matching its getter name, and guidePhone is the stored phone rather than anything
	 * taken from info.
	 */
	public static Request getRescueAddUserRequest(TravelerInfo info) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("guidePhone",
				PreferenceUtils.getPhone(OneByOneTravelApplication.appContext));
		params.put("memberName", info.getMemberName());
		params.put("memberPhone", info.getMemberPhone());
		params.put("idCard", info.getIdCard());
		params.put("idType", info.getIdType());
		params.put("gender", info.getGender());
		params.put("areaId", info.getAreaId());
		params.put("address", info.getAddress());
		params.put("email", info.getEmail());
		params.put("birthDateTemp", info.getBirthDateTemp());
		params.put("custodianName", info.getCustodianName());
		params.put("custodianIdcard", info.getCustodianIdcard());
		params.put("custodianIdType", info.getCustodianIdType());
		params.put("custodianGender", info.getCustodianGender());
		params.put("custodianBirthDateTemp", info.getCustodianBirthDateTemp());
		r.command = CommandId.COMMAND_RESCUE_ADD_USER;
		return r;
	}

	public static Request getVoipInfoRequest(String memberId) {// 请求VoipInfo
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("memberId", memberId);
		r.command = CommandId.COMMAND_VOIP_INFO;
		return r;
	}

	/**
	 * The caller's map becomes params as is, with no copy and no added keys. The caller therefore
	 * decides every key, and later edits to that map change the request.
	 */
	public static Request getVoipCallTimeRequest(HashMap<String, Object> map) {
		Request r = new Request();
		r.params = map;
		r.command = CommandId.COMMAND_VOIP_CALLBACK;
		return r;
	}

	/**
	 * This builder, getApplyingCountRequest, getDeviceRecycleList and getDeviceList each send just
	 * itineraryId and differ only in their command code.
	 */
	public static Request getWifiControlCenterRequest(String itineraryId) {// 领队
																			// 汇总
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("itineraryId", itineraryId);
		r.command = CommandId.COMMAND_LEADER_WIFI_MANAGER;
		return r;
	}
	
	public static Request getApplyingCountRequest(String itineraryId) {// 领队
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("itineraryId", itineraryId);
		r.command = CommandId.COMMAND_APPLYING_COUNT;
		return r;
	}

	public static Request deviceRecycle(String memberId) {// 领队 回收
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("memberId", memberId);
		r.command = CommandId.COMMAND_DEVICE_RECYCLE;
		return r;
	}

	public static Request getDeviceRecycleList(String itineraryId) {// 回收设备列表
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("itineraryId", itineraryId);
		r.command = CommandId.COMMAND_DEVICE_RECYCLE_LIST;
		return r;
	}

	public static Request getDeviceList(String itineraryId) {// 待绑定设备列表
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("itineraryId", itineraryId);
		r.command = CommandId.COMMAND_DEVOCE_BINDING_LIST;
		return r;
	}

	/**
	 * Pairs memberId with deviceNo; both strings pass through unchanged, null included.
	 */
	public static Request bindingDeviceInfo(String memberId, String deviceNo) {// 绑定设备
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("memberId", memberId);
		params.put("deviceNo", deviceNo);
		r.command = CommandId.COMMAND_DEVOCE_BINDING;
		return r;
	}

	/** 获取绑定所需参数 */
	public static Request getBindingParams(String tourGroupId) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		// Keyed by tourGroupId, not by the itineraryId that the list builders above send.
		params.put("tourGroupId", tourGroupId);
		r.command = CommandId.COMMAND_GET_BINDING_PARAM;
		return r;
	}

	/**
	 * 解绑设备
	 */
	public static Request unbindDeviceParams(String memberId) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("memberId", memberId);
		r.command = CommandId.COMMAND_UNBIND_DEVICE;
		return r;
	}

	/**
	 * @param memberId
	 *            成员id
	 * @param productId
	 *            选中的产品id
	 * @param type
	 *            操作类型
	 */
	public static Request getToOpenProduceRequest(String memberId,
			int productId, int type) {
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("memberId", memberId);
		params.put("productId", productId);
		params.put("type", type);
		r.command = CommandId.COMMAND_NETWORK_TOOPENPRODUCE;
		return r;
	}

	/**
	 * @param startDate 起始日期
	 * @param endDate 截止日期
	 * @param phone 手机号
	 * @param pageNum 页数
	 */
	public static Request getSalesRecordsRequest(String startDate, String endDate,String phone,int pageNum) {// 查询套餐销售记录
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("telephone", phone);
		params.put("pageNum", pageNum);
		r.command = CommandId.COMMAND_SALESRECORD;
		return r;
	}
	
	/**
	 * Sends memberId alone under COMMAND_NETWORK_FLOW_DISPLAY.
	 */
	public static Request netWorkFlowRequest(String memberId) {// 查询流量使用
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("memberId", memberId);
		r.command = CommandId.COMMAND_NETWORK_FLOW_DISPLAY;
		return r;
	}
	
	/**
	 * acceptAgrmt takes agreeType as given, and phone goes under the key telephone.
	 */
	public static Request getisAgreeTreatyRequest(String phone,int agreeType) {// 是否同意条款
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("telephone", phone);
		params.put("acceptAgrmt", agreeType);//1 同意
		r.command = CommandId.COMMAND_ISAGREETREATY;
		return r;
	}
	
	/**
	 * Coordinates are strings sent under their own names, without the latitude and longitude
	 * crossing that the member builders apply.
	 */
	public static Request getweatherRequest(String itineraryId,String longitude,String latitude) {// 天气
		Request r = new Request();
		HashMap<String, Object> params = new HashMap<String, Object>();
		r.params = params;
		params.put("itineraryId", itineraryId);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		r.command = CommandId.COMMAND_WEATHER;
		return r;
	}
}
