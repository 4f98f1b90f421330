/*
 * Handles a tap on a member's location row. The member captured at bind time is opened in the map
 * only when the adapter's canNavigateTo allows it, and that check may show a dialog instead.
 */
package com.renlenex.onebyone.ui.adapter;

import android.view.View;

import com.renlenex.onebyone.data.model.MemberInfo;

class MemberLocationClickListener implements View.OnClickListener{

	final MemberListAdapter adapter;
	
	private final MemberInfo member;
	
	MemberLocationClickListener(MemberListAdapter adapter, MemberInfo member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		if(adapter.canNavigateTo(member)){
			adapter.openLocationMap(member);
		}
	}

}
