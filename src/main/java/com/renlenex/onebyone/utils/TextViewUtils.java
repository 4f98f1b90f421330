/*
 * Helpers for TextViews: formatted text, setting text or hiding the view or its parent, blank
 * checks that treat the literal "null" as blank, and a check for Google map support.
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.ui.map.googlemap.PlayServicesUtil;

public class TextViewUtils {

	/**
	 * 按照给出的format和参数设置文本内容
	 */
	public static void setFormattedText(TextView view, String format, String... args){
		if(view != null && !TextUtils.isEmpty(format) && args != null){
			// The String... array is passed as the varargs of String.format. For example, format
			// "%s-%s" with "a" and "b" gives "a-b".
			String text = String.format(format, args);
			view.setText(text);
		}
	}
	
	/**
	 * 设置文本（isEmptyToHide==true时隐藏该控件）
	 */
	public static void setTextOrHide(TextView view,boolean isEmptyToHide,CharSequence text){
		if(isEmptyToHide){
			// Hiding leaves the old text in place.
			view.setVisibility(View.GONE);
		}else{
			// This branch only sets the text and does not change visibility, so a view hidden
			// earlier stays GONE.
			view.setText(text);
		}
	}
	
	/**
	 * 设置文本
	 */
	public static void setText(TextView view, CharSequence text){
		setTextOrHide(view, false, text);
	}
	
	/**
	 * 检查文本是否为空
	 * @return true if str is blank
	 */
	public static boolean isBlank(String s) {
	    // Trims before comparing, so " ", "" and " null " all count as blank, and nullToEmpty
	    // turns each of them into "".
	    return s == null || "".equals(s.trim()) || "null".equals(s.trim());
	}
	
	/**
	 * null转""
	 */
	public static String nullToEmpty(String s) {
	    return isBlank(s) ? "" : s;
	}
	
	/**
	 * 设置文本（isEmptyToHide==true时隐藏父控件）
	 */
	public static void setSpannedOrHide(TextView view,boolean isEmptyToHide,Spanned text){
		if(isEmptyToHide){
			((View) view.getParent()).setVisibility(View.GONE);
		}else{
			view.setText(text);
		}
	}
	
	/**
	 * 设置文本（isEmptyToHide==true时隐藏父控件）
	 */
	public static void setTextOrHideParent(TextView view,boolean isEmptyToHide,String text){
		if(isEmptyToHide){
			((View) view.getParent()).setVisibility(View.GONE);
		}else{
			view.setText(text);
		}
	}
	
	public static boolean  hasGoogleServices(Context context){
    	try {
			// Checks by reflection whether the Google Maps add-on class is present. Each failure
			// shows its own toast and returns false before the next check runs.
			Class.forName("com.google.android.maps.MapActivity");
		} catch (Exception e) {
			UtilToast.showShortToast("您的手机缺少google相关服务，无法显示地图模式行程");
			return false;
		}
    	
    	// Reached only when the Maps class exists. Play Services must also be available for the
    	// method to return true.
    	if(!PlayServicesUtil.isPlayServicesAvailable(context)){ 
    		UtilToast.showShortToast("手机没有安装Google Play Services，无法使用");
    		return false;
    	}
    	return true;
	}

}
