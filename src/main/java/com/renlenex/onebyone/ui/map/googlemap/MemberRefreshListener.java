package com.renlenex.onebyone.ui.map.googlemap;

import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.data.net.parse.MemberParse;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.List;

class MemberRefreshListener implements ResponseListener {
	
	final GMapMemberActivity activity;
	
	MemberRefreshListener(GMapMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ResponseData data) {
		activity.progressDialog.dismiss();
		List<MemberInfo> list = new MemberParse().parse(data);
		// Each entry is matched by memberId against the member already shown, and every match
		// redraws. A null list (the parser has shown why) or no member shown redraws nothing.
		for (int i = 0; list != null && activity.member != null && i < list.size(); i++) {
			if (activity.member.memberId == list.get(i).memberId) {
				activity.showMember(list.get(i));
			}
		}
	}
	
	@Override
	public void onError(ResponseData data) {
		activity.progressDialog.dismiss();
		UtilToast.showShortToast(data.errorMsg);
	}
}
