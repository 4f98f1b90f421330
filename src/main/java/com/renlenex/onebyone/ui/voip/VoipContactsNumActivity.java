/*
 * Shows a titled list of one contact's numbers, taken from the CONTACTS_NUM_LIST and CONTACTS_NAME
 * extras that VoipActivity sends with request 2. VoipActivity fills its number field from a
 * CONTACTS_NUM extra when this screen ends with RESULT_OK.
 */
package com.renlenex.onebyone.ui.voip;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.VoipContactsAdapter;

import java.util.ArrayList;

public class VoipContactsNumActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call sits between
		// super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voip_contacts_list);
		ArrayList<String> numbers = getIntent().getStringArrayListExtra("CONTACTS_NUM_LIST");
		ListView numberList = (ListView) findViewById(R.id.contacts_nums);
		numberList.setAdapter(new VoipContactsAdapter(this, numbers));
		String name = getIntent().getStringExtra("CONTACTS_NAME");
		TextView nameView = (TextView) findViewById(R.id.currText);
		nameView.setText(name);
	}
}
