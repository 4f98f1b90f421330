package com.renlenex.onebyone.ui.map.googlemap;

import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.data.net.parse.MemberParse;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.List;

class MemberInfoListener implements ResponseListener {
	
	final GMapMemberActivity activity;
	
	MemberInfoListener(GMapMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseData data) {
		activity.progressDialog.dismiss();
		List<MemberInfo> memberList = new MemberParse().parse(data);
		// When status2 is not 1, a tip is shown and only the panel is filled, with no marker. When
		// it is 1, showMember draws both. Only the first member in the list is used; a null list
		// (the parser has shown why) changes nothing.
		if (MemberListFragment.getStatus() != 1) {
			activity.showLookGuideTip();
			if (memberList != null) {//memberList有可能为null
				activity.member = memberList.get(0);
				if (activity.member != null){
					activity.showMemberPanel(activity.member);
				}
			}
		} else if (memberList != null) {
			activity.member = memberList.get(0);
			if (activity.member != null){
				activity.showMember(activity.member);
			}
		}
	}

	@Override
	public void onError(ResponseData data) {
		activity.progressDialog.dismiss();
		UtilToast.showShortToast(data.errorMsg);
	}

}
