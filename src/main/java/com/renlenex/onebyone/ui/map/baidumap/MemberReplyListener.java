package com.renlenex.onebyone.ui.map.baidumap;

import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.data.net.parse.MemberParse;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.List;

/**
 * The 8102 reply of BMapMemberActivity. In mode 1 the first entry is the guide: while the trip is
 * not under way only the panel is filled, after a tip. In other modes the entry with the shown
 * member's id redraws it.
 */
class MemberReplyListener implements ResponseListener {

	final BMapMemberActivity activity;

	MemberReplyListener(BMapMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseData data) {
		activity.progressDialog.dismiss();
		List<MemberInfo> list = new MemberParse().parse(data);
		if (activity.mode == 1) {
			boolean underWay = MemberListFragment.getStatus() == 1;
			if (!underWay) {
				activity.showLookGuideTip();
			}
			if (list != null && list.get(0) != null) {
				activity.member = list.get(0);
				if (underWay) {
					activity.showMember(activity.member);
				} else {
					activity.showMemberPanel(activity.member);
				}
			}
		} else if (list != null && activity.member != null) {
			for (MemberInfo info : list) {
				if (info.memberId == activity.member.memberId) {
					activity.member = info;
					activity.showMember(info);
				}
			}
		}
	}

	@Override
	public void onError(ResponseData data) {
		activity.progressDialog.dismiss();
		UtilToast.showShortToast(data.errorMsg);
	}
}
