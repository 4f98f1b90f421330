package com.renlenex.onebyone.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.Navigation;
import com.renlenex.onebyone.travel.R;

import java.util.List;

/**
 * The home grid's cells: icon, label and a badge that shows only when total is not empty. It
 * keeps the list it is given, so items changed in place show on the next redraw.
 */
public class NavigationAdapter extends BaseAdapter {

	private List<Navigation> items;
	private LayoutInflater inflater;

	public NavigationAdapter(List<Navigation> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.navigation_item, parent, false);
		}
		Navigation item = items.get(position);
		((ImageView) convertView.findViewById(R.id.navigation_img)).setImageResource(item.img);
		((TextView) convertView.findViewById(R.id.navigation_info)).setText(item.info);
		TextView total = (TextView) convertView.findViewById(R.id.navigation_total);
		total.setText(item.total);
		total.setVisibility(TextUtils.isEmpty(item.total) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
