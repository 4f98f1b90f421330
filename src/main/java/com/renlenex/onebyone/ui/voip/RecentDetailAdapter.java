/*
 * Adapter for one number's call detail list: each row shows the formatted call date and time, a
 * status text and the duration. Rows are recycled: a new row is inflated only when convertView is
 * null, and its RowHolder is stored as the view tag for reuse.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.CallRecord;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.BaseItemAdapter;

import java.util.List;

public class RecentDetailAdapter extends BaseItemAdapter<CallRecord> {

	public RecentDetailAdapter(Context context, List<CallRecord> records) {
		super(context, records);
	}

	@Override
	public View createItemView(int position, View convertView,
			LayoutInflater inflater) {
		RowHolder holder;
		if (convertView == null) {
			holder = new RowHolder(this);
			convertView = inflater.inflate(R.layout.recent_calls_detail_item,
					null);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.recent_detail_date);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.recent_detail_status);
			holder.extraView = (TextView) convertView
					.findViewById(R.id.recent_detail_time);
			convertView.setTag(holder);
		} else {
			// Reused views carry the RowHolder set when they were first inflated.
			holder = (RowHolder) convertView.getTag();
		}

		// format the call date
		CallRecord record = getItem(position);
		String date = DateTimeFormatter.formatCallDateTime(record.date);

		holder.labelView.setText(date);

		// Any callState above 0 shows the success text; 0 or below shows the cancelled text.
		if (record.callState > 0) {
			holder.valueView.setText("通话成功");
		} else {
			holder.valueView.setText("取消通话");
		}

		// The duration text is written only when callTime, in seconds, is positive; otherwise it is cleared.
		if (record.callTime > 0) {
			String time = DateTimeFormatter.formatDuration(record.callTime);
			holder.extraView.setText(time);
		} else {
			holder.extraView.setText("");
		}

		return convertView;
	};

}
