/*
 * Turns a login reply into a LoginItineraryInfo. parse reads the loginResult code and shows a
 * toast for the known failure codes. Only code 1 builds the itinerary list with member and group
 * ids, and every other path returns null.
 */
package com.renlenex.onebyone.data.net.parse;

import android.text.TextUtils;

import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.data.model.LoginItineraryInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 游程解析
 */
public class ItineraryParse {

	public ItineraryParse(){
		
	}
	
	/**
	 * 游程解析
	 * @param responseData
	 * @return 成功 返回游程信息
	 */
	public LoginItineraryInfo parse(ResponseData responseData){
		LoginItineraryInfo itineraryInfos  = null;
		if (responseData != null && responseData.result != null){
			if (!responseData.result.containsKey("loginResult")){
				return itineraryInfos;
			} else {
				String loginResult = (String) responseData.result.get("loginResult");
				if (loginResult != null){
					loginResult = loginResult.trim();
				}
				// Codes with any non-digit character, such as "-1", return null without a toast.
				if (!TextUtils.isDigitsOnly(loginResult)){
					return itineraryInfos;
				}
				switch (Integer.parseInt(loginResult)) {
				case 1:
					
					itineraryInfos = getItineraries(responseData);
					break;
				case 2:
					UtilToast.showShortToast("验证码错误,请重新登录");
					break;
				case 4:
					UtilToast.showShortToast("您不是领队,请重新登录！");
					break;
				case 8:
					UtilToast.showShortToast("用户不存在,请重新登录");
					break;
				case 16:
					UtilToast.showShortToast("用户不存在,请重新登录！");  
					break;
				// Codes other than 1, 2, 4, 8 and 16 fall through silently and return null.
				default:
				}
			}
		}
		
		return itineraryInfos;
	}


	private LoginItineraryInfo getItineraries(ResponseData responseData){
		ArrayList<Itinerary> itineraryList = new ArrayList<Itinerary>();
		// "itineraries" may be a single Itinerary, wrapped into the list, or a list added without
		// checking its element types.
		if (responseData.result.get("itineraries") instanceof Itinerary){
			itineraryList.add((Itinerary) responseData.result.get("itineraries"));
		} else {
			itineraryList.addAll((List<Itinerary>) responseData.result.get("itineraries"));
		}
		if (itineraryList.isEmpty()) {
			return null;
		}
		Object memberId = responseData.result.get("memberId");
		Object groupId = responseData.result.get("tourGroupId");
		LoginItineraryInfo info = new LoginItineraryInfo();
		if (memberId != null && groupId != null){
			// Ids are set only when both are Strings. For example, "1024" and "G7" give memberId
			// 1024L and groupId "G7"; otherwise info carries only the list.
			if (memberId instanceof String && groupId instanceof String){
				info.setMemberId(Long.parseLong((String) memberId));
				info.setGroupId((String) groupId);
			}
		}
		info.setList(itineraryList);
		return info;
	}
}
