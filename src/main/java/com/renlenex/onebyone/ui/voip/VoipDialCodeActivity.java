/*
 * Shows the dial-code list from the static VoipActivity.dialCodes in a DialCodeAdapter, with a
 * side letter bar and item clicks handled by listener classes built with this activity.
 * VoipActivity reads the chosen value from a "code" extra under request 3 and shows it with a "+"
 * prefix.
 */
package com.renlenex.onebyone.ui.voip;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.DialCode;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.widget.SideBar;

import java.util.List;

public class VoipDialCodeActivity extends BaseFragmentActivity {

	ListView dialCodeList;
	DialCodeAdapter adapter;
	private SideBar sideBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dial_code_layout);
		TextView title = (TextView) findViewById(R.id.currText);
		title.setText(getResources().getString(R.string.voip_select_country_code));
		dialCodeList = (ListView) findViewById(R.id.dial_code_List);
		// Reads the shared static list directly, so whatever VoipActivity holds at that moment is
		// what appears.
		setDialCodes(VoipActivity.dialCodes);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setOnTouchingLetterChangedListener(new LetterSelectListener(this));
	}
	private void setDialCodes(List<DialCode> dialCodes) {
		adapter = new DialCodeAdapter(this, this, dialCodes);
		dialCodeList.setAdapter(adapter);
		dialCodeList.setOnItemClickListener(new DialCodeItemClickListener(this));
	}
}
