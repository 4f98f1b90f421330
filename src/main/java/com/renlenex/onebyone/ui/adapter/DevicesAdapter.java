/*
 * Lists the names in a DevicesData's devices array as checkable rows, one row per array element. A
 * row is inflated once and its CheckedTextView is cached in a DevicesViewHolder kept in the view's
 * tag. getItem always returns null and getItemId always 0, so a row's name is only reachable
 * through the data by position.
 */
package com.renlenex.onebyone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.renlenex.onebyone.data.model.DevicesData;
import com.renlenex.onebyone.travel.R;

public class DevicesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private DevicesData data;
	
	public DevicesAdapter(Context context, DevicesData data){
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// Read from the array on each call, and the data object is held rather than copied.
		return data.devices.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DevicesViewHolder holder = null;
		if (convertView == null) {
			holder = new DevicesViewHolder(this);
			convertView = inflater
					.inflate(R.layout.devices_choice_item, null);
			holder.nameView = (CheckedTextView) convertView
					.findViewById(R.id.device_name);
			convertView.setTag(holder);
		} else {
			holder = (DevicesViewHolder) convertView.getTag();
		}

		holder.nameView.setText(data.devices[position]);

		return convertView;
	}

}
