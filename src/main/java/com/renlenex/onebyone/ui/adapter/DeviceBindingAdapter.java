/*
 * Shows one row per device binding, with the member name and either the bound device number or a
 * fixed not-bound label. A new row is inflated and its two text views are kept in a
 * DeviceBindingViewHolder set as the view's tag. A recycled row takes that holder back from its
 * tag.
 */
package com.renlenex.onebyone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.DeviceBinding;
import com.renlenex.onebyone.travel.R;

import java.util.List;

public class DeviceBindingAdapter extends BaseItemAdapter<DeviceBinding> {

	public DeviceBindingAdapter(Context context, List<DeviceBinding> items) {
		super(context, items);
	}
	
	@Override
	public View createItemView(int position, View convertView,
			LayoutInflater inflater) {
		DeviceBindingViewHolder holder = null;
		if (convertView == null) {
			holder = new DeviceBindingViewHolder(this);
			convertView = inflater
					.inflate(R.layout.device_binding_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.memberName);
			holder.deviceNoView = (TextView) convertView.findViewById(R.id.device_no);
			convertView.setTag(holder);
		} else {
			holder = (DeviceBindingViewHolder) convertView.getTag();
		}

		DeviceBinding item = getItem(position);
		
		holder.nameView.setText(item.memberName);
		
		// Only status 1 counts as bound; any other value shows the not-bound text.
		if (item.status != 1) {// 未绑定
			holder.deviceNoView.setText("未绑定");
		} else {// 已绑定，显示设备号
			holder.deviceNoView.setText(item.deviceNo);
		}

		return convertView;
	}

}
