/*
 * Handles a tap on a member's phone row by passing the telephone and name captured at bind time to
 * PhoneDialogHelper with the adapter's context. The adapter hides this row when the telephone is
 * empty.
 */
package com.renlenex.onebyone.ui.adapter;

import android.view.View;

import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.ui.widget.PhoneDialogHelper;

class MemberPhoneClickListener implements View.OnClickListener{

	final MemberListAdapter adapter;
	
	private final MemberInfo member;
	
	MemberPhoneClickListener(MemberListAdapter adapter, MemberInfo member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		PhoneDialogHelper.showCallDialog(member.telephone, member.memberName, adapter.context);
	}
}
