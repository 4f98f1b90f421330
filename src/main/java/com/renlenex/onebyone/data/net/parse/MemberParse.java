/*
 * Turns a member-list reply into MemberInfo objects. parse checks returnCode and shows a toast for
 * any code but 1. Only code 1 can yield a list, and every other path returns null.
 */
package com.renlenex.onebyone.data.net.parse;

import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.utils.UtilToast;
import com.renlenex.onebyone.utils.UtilToast.ToastDisplayTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 领队解析
 */
public class MemberParse {

	public MemberParse(){
		
	}
	
	/**
	 * 领队解析
	 * @param responseData
	 * @return 成功 返回领队信息
	 */
	public List<MemberInfo> parse(ResponseData responseData){
		List<MemberInfo> memberInfosList  = null;
		if (responseData != null && responseData.result != null){
			// Concatenating with "" lets the code arrive as a number or a String; an Integer 1
			// becomes "1" and parses to 1.
			int result = Integer.parseInt(responseData.result.get("returnCode") + "");
			switch (result) {
				case 1:
					memberInfosList = getMemberInfos(responseData);
					break;
				case 2:
					UtilToast.showToast("暂无数据", ToastDisplayTime.TOAST_DISPLAY_SHORT);
					break;
				case 0:
					UtilToast.showToast( "服务器数据错误！", ToastDisplayTime.TOAST_DISPLAY_SHORT);
					break;
				default:
					UtilToast.showToast("暂无数据", ToastDisplayTime.TOAST_DISPLAY_SHORT);
					break;
			}
		}
		
		return memberInfosList;
	}
	
	private List<MemberInfo> getMemberInfos(ResponseData data) {
		List<MemberInfo> memberInfos;
		Object obj = data.result.get("memberInfos");
		if (obj == null){
			UtilToast.showToast("暂无数据", ToastDisplayTime.TOAST_DISPLAY_SHORT);
			return null;
		} else {
			memberInfos = new ArrayList<MemberInfo>();
		}
		
		// A single MemberInfo is wrapped into a one-item list. Otherwise the value is treated as a
		// list without checking element types, and an empty list gives a toast and null.
		if (obj instanceof MemberInfo){
			memberInfos.add((MemberInfo) obj);
		} else {
			if (obj != null ){
				memberInfos.addAll((List<MemberInfo>) obj);
			}
			
			if (memberInfos.isEmpty()) {
				UtilToast.showToast("暂无数据", ToastDisplayTime.TOAST_DISPLAY_SHORT);
				return null;
			}
		}
		
		return memberInfos;
	}
	
}
