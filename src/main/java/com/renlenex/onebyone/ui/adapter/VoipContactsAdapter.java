package com.renlenex.onebyone.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

import java.util.ArrayList;

/**
 * One row per number of a contact. A tap on a row answers the caller with RESULT_OK and the number
 * in CONTACTS_NUM, then closes the screen.
 */
public class VoipContactsAdapter extends BaseItemAdapter<String> {

	public VoipContactsAdapter(Context context, ArrayList<String> numbers) {
		super(context, numbers);
	}

	@Override
	public View createItemView(int position, View convertView,
			LayoutInflater inflater) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.voip_contacts_item, null);
		}
		final String number = getItem(position);
		TextView numberView = (TextView) convertView.findViewById(R.id.contacts_num);
		numberView.setText(number);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = (Activity) context;
				activity.setResult(Activity.RESULT_OK,
						new Intent().putExtra("CONTACTS_NUM", number));
				activity.finish();
			}
		});
		return convertView;
	}
}
