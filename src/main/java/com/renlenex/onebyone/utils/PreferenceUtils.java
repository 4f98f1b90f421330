/*
 * Wraps the default SharedPreferences file behind typed getters and setters, plus named accessors
 * for login state, device, itinerary, VoIP and timing keys. Getters never throw on missing input:
 * they return "", 0 or the given default when the key is empty, the context is null or the value
 * is absent. Each setter writes through its own editor and commits right away. The no-argument
 * methods use the application context held by OneByOneTravelApplication instead of a caller's
 * context.
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;

/**
 * SharedPreference常用操作封装
 */
public class PreferenceUtils {
	
	/**
	 * Returns null for a null context. Every getter and setter checks for this null and falls back
	 * to its default or does nothing.
	 */
	private static SharedPreferences getPrefs(Context context){
		return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Returns "" for an empty key, a null context or an absent value, so callers never receive
	 * null from this method.
	 */
	public static String getString(Context context,String key){
		String ret = "";
		if(!TextUtils.isEmpty(key)){
			SharedPreferences prefs = getPrefs(context);
			if(prefs != null){
				ret = prefs.getString(key, "");
			}
		}
		return ret;
	}
	
	public static int getInt(Context context,String key,int def){
		int ret = def;
		if(!TextUtils.isEmpty(key)){
			SharedPreferences prefs = getPrefs(context);
			if(prefs != null){
				ret = prefs.getInt(key,def);
			}
		}
		return ret;
	}
	
	/**
	 * Uses 0 as the default, so a stored 0 cannot be told apart from an absent key.
	 */
	public static long getLong(Context context,String key){
		long ret = 0;
		if(!TextUtils.isEmpty(key)){
			SharedPreferences prefs = getPrefs(context);
			if(prefs != null){
				ret = prefs.getLong(key,0);
			}
		}
		return ret;
	}
	
	public static boolean getBoolean(Context context,String key,boolean def){
		boolean ret = def;
		if(!TextUtils.isEmpty(key)){
			SharedPreferences prefs = getPrefs(context);
			if(prefs != null){
				ret = prefs.getBoolean(key, def);
			}
		}
		return ret;
	}
	
	public static boolean getBooleanOrFalse(Context context,String key){
		return getBoolean(context, key, false);
	}
	
	private static Editor getEditor(Context context){
		SharedPreferences prefs = getPrefs(context);
		return prefs == null ? null : prefs.edit();
	}
	
	public static void putInt(Context context,String key,int value){
		Editor edit = getEditor(context);
		if(edit != null){
			edit.putInt(key, value);
			// commit writes synchronously on the calling thread, and its boolean result is ignored
			// by all of these put methods.
			edit.commit();
		}
	}
	
	public static void putString(Context context,String key,String value){
		Editor edit = getEditor(context);
		if(edit != null){
			// Null and empty values are both stored as "", which matches what getString returns
			// for an absent key.
			edit.putString(key, TextUtils.isEmpty(value) ? "" : value);
			edit.commit();
		}
	}
	
	public static void putBoolean(Context context,String key,boolean value){
		Editor edit = getEditor(context);
		if(edit != null){
			edit.putBoolean(key, value);
			edit.commit();
		}
	}
	
	public static void putLong(Context context,String key,long value){
		Editor edit = getEditor(context);
		if(edit != null){
			edit.putLong(key, value);
			edit.commit();
		}
	}
	
	/**
	 * 获取注册手机号
	 */
	public static String getPhone(Context context){
		return getString(context, "phone");
	}
	
	/**
	 * 获取登陆用户类型
	 */
	public static int getLoginType(Context context){
		// Reads the same "login_user_type" key as getUserType, with the same default of 1.
		return getInt(context, "login_user_type", 1);
	}
	
	/**
	 * 获取识别码
	 */
	public static String getIdentifyCode(Context context){
		return getString(context, "identify_code");
	}
	/**
	 * 判断用户是否登录
	 */
	public static  boolean isLogin(Context context){
		// Defaults to false, so the user counts as not logged in until setLogin(true) has been
		// stored.
		return getBooleanOrFalse(context, "isLogin");
	}
	
	/**
	 * 判断是否第一次启动应用
	 */
	public static  boolean isFirstLoad(Context context){
		// Defaults to true, so the first launch is reported until setFirstLoad(false) is written.
		return getBoolean(context, "isFirstLoad",true);
	}
	
	/**
	 * 获取当前行程Id
	 */
	public static String getCurrentItineraryId(Context context) {
		return getString(context, "currentItineraryId");
	}
	
	public static String getCurrentItineraryStartDate(Context context) {
		return getString(context, "currentItineraryStartDate");
	}
	
	public static String getCurrentItineraryEndDate(Context context) {
		return getString(context, "currentItineraryEndDate");
	}
	
	public static long getCurrentItineraryMemberId(Context context) {
		return getLong(context, "currentItineraryMemberId");
	}
	
	public static String getCurrentItineraryTourGroupId(Context context) {
		return getString(context, "currentItineraryTourGroupId");
	}
	
	public static String getDeviceId(Context context) {
		return getString(context, "deviceId");
	}
	
	/**
	 * 设置注册手机号
	 */
	public static void setPhone(Context context,String phone){
		putString(context, "phone", phone);
	}
	
	/**
	 * 设置用户登陆用户类型
	 */
	public static void setLoginUserType(Context context,int type){
		putInt(context, "login_user_type",type);
	}
	
	/**
	 * 登录的用户类型
	 */
	public static int getUserType(Context context){
		return getInt(context, "login_user_type", 1);
	}
		
	/** 设置识别码*/
	public static void setIdentifyCode(Context context,String identifyCode){
		putString(context, "identify_code",identifyCode);
	}
	
	/**
	 * 设置用户登录状态
	 */
	public static void setLogin(Context context,boolean isLogin){
		putBoolean(context, "isLogin", isLogin);
	}
	
	/**
	 * 是否是第一次启动应用
	 */
	public static void setFirstLoad(Context context,boolean isFirstLoad){
		putBoolean(context, "isFirstLoad", isFirstLoad);
	}
	
	/**
	 * 设置设备号
	 */
	public static void setDeviceId(Context context,String deviceId){
		putString(context, "deviceId", deviceId);
	}
	
	/**
	 * 设置当前行程Id
	 */
	public static void setCurrentItineraryId(Context context,String itineraryId){
		putString(context, "currentItineraryId", itineraryId);
	}
	
	public static void setItineraryName(Context context,String itineraryName){
		putString(context, "itineraryName", itineraryName);
	}
	
	public static String getItineraryName(Context context) {
		return getString(context, "itineraryName");
	}
	
	public static void setCurrentItineraryStartDate(Context context,String startDate){
		putString(context, "currentItineraryStartDate", startDate);
	}
	
	public static void setCurrentItineraryEndDate(Context context,String endDate){
		putString(context, "currentItineraryEndDate", endDate);
	}
	
	public static void setCurrentItineraryMemberId(Context context,long memberId){
		putLong(context, "currentItineraryMemberId", memberId);
	}
	
	public static void setCurrentItineraryTourGroupId(Context context,String tourGroupId){
		putString(context, "currentItineraryTourGroupId", tourGroupId);
	}
	
	/**
	 * 设置附近行程Id
	 */
	public static void setNearItineraryId(Context context,String itineraryId){
		putString(context, "nearItineraryId", itineraryId);
	}
	
	public static String getNearItineraryId(Context context) {
		return getString(context, "nearItineraryId");
	}
	
	/**
	 * 设置voip登陆用户ID
	 */
	public static void setVoipId(Context context,String voipId){
		putString(context, "voip_id", voipId);
	}
	
	public static String getVoipId(Context context){
		return getString(context, "voip_id");
	}
	
	/**
	 * 设置voip登陆用户密码
	 */
	public static void setVoipPwd(Context context,String voipPwd){
		putString(context, "voip_pwd", voipPwd);
	}
	
	public static String getVoipPwd(Context context){
		return getString(context, "voip_pwd");
	}
	/**
	 * 设置是否从来没有使用过网络电话拨打功能
	 */
	public static void setFirstVoip(Context context,boolean isFirstVoip){
		putBoolean(context, "isFirstVoip", isFirstVoip);
	}
	
	/**
	 * 是否是第一次使用网络电话拨打电话
	 */
	public static boolean isFirstVoip(Context context){
		// Defaults to true until setFirstVoip(false) is written.
		return getBoolean(context, "isFirstVoip",true) ;
	}
	
	/**
	 * 记录上次通话记录号码
	 */
	public static void setLastPhoneNumber(Context context,String lastPhoneNumber){
		putString(context, "lastPhoneNumber", lastPhoneNumber);
	}
	
	public static String  getLastPhoneNumber(Context context){
		return getString(context, "lastPhoneNumber");
	}
	
	public static void setTreatyAgree(Context context,int agree){
		putInt(context, "isTreatyagree", agree);
	}
	
	public static int getTreatyAgree(Context context){
		// Returns -1 when no value has been stored, which distinguishes "never set" from any
		// stored value.
		return getInt(context, "isTreatyagree", -1);
	}
	
	public static void setDevicesNo(Context context,String deviceNo){
		// Empty or null device numbers are skipped, so an earlier value under "devices_no" is
		// kept. This key is separate from "deviceId".
		if(!TextUtils.isEmpty(deviceNo)){
			putString(context, "devices_no", deviceNo);
		}
	}
	
	public static void setBinderTime(Context context,long binderTime){
		putLong(context, "binderTime", binderTime);
	}
	
	//记录APP启动时间
	public static void setStartAppTime(){
		// Stores the current wall-clock time in milliseconds, which getStartAppTime reads back
		// with a default of 0.
		putLong(OneByOneTravelApplication.appContext, "StartAPPTime", System.currentTimeMillis());
	}
	
	//同步行程时间
	public static long getSyncItineraryTime(){
		return getLong(OneByOneTravelApplication.appContext, "SyncItineraryTime");
	}
	
	//获取APP启动时间
	public static long getStartAppTime(){
		return getLong(OneByOneTravelApplication.appContext, "StartAPPTime");
	}
	
	/**
	 * Removes every key in the default preferences file, including the login, itinerary and VoIP
	 * values. It reaches the file through OneByOneTravelApplication.instance.
	 */
	public static void clearAll(){
		Editor edit = getEditor(OneByOneTravelApplication.instance);
		edit.clear().commit();
	}
}
