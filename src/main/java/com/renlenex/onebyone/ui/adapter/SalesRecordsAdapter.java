/*
 * Fills each sales row from one SalesRecordsInfo, reusing a recycled row's cached views through
 * its tag.
 */
package com.renlenex.onebyone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.SalesRecordsInfo;
import com.renlenex.onebyone.travel.R;

import java.util.ArrayList;

/**
 * 销售记录：每行一条套餐销售，显示成员、套餐、价格和时间
 */
public class SalesRecordsAdapter extends BaseItemAdapter<SalesRecordsInfo> {

	public SalesRecordsAdapter(Context context, ArrayList<SalesRecordsInfo> items) {
		super(context, items);
	}

	@Override
	public View createItemView(int position, View convertView,
			LayoutInflater inflater) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.salesrecords_item, null);
			holder = new ViewHolder();
			holder.memberNameView = (TextView) convertView.findViewById(R.id.sales_member_name);
			holder.productNameView = (TextView) convertView.findViewById(R.id.sales_product_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.sales_price);
			holder.dateView = (TextView) convertView.findViewById(R.id.sales_date);
			// The holder is stored as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SalesRecordsInfo item = getItem(position);
		holder.memberNameView.setText(item.memberName);
		holder.productNameView.setText(item.productName);
		// The price text is a fixed currency sign followed by the string form of item.price.
		holder.priceView.setText("\uffe5" + item.price);
		holder.dateView.setText(item.createDate);
		return convertView;
	}

	/**
	 * Holds the four text views of one row; created once per inflated row.
	 */
	static class ViewHolder {
		TextView memberNameView;
		TextView productNameView;
		TextView priceView;
		TextView dateView;
	}
}
