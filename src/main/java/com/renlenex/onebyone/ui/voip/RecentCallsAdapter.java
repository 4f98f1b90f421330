/*
 * Adapter for the recent calls list. Each row is inflated, its views captured in a ViewHolder,
 * then bound to one CallRecord: the label is the name or number plus an optional count, the date
 * comes from formatCallDate, and the name, arrow icon and delete button get listeners that redial,
 * open details or delete that number's history.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.CallRecord;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.BaseItemAdapter;

import java.util.List;

public class RecentCallsAdapter extends BaseItemAdapter<CallRecord> {

	public RecentCallsAdapter(Context context, List<CallRecord> records) {
		super(context, records);
	}

	@Override
	public View createItemView(int position, View convertView,
			LayoutInflater inflater) {
		ViewHolder holder = new ViewHolder(this);
		// convertView is replaced by a new inflation every time, so recycled rows are not reused
		// and the holder is not stored as a tag.
		convertView = inflater.inflate(R.layout.recent_calls_item, null);
		holder.rightIcon = (ImageView) convertView
				.findViewById(R.id.recent_calls_right);
		holder.nameView = (TextView) convertView
				.findViewById(R.id.recent_calls_name);
		holder.timeView = (TextView) convertView
				.findViewById(R.id.recent_calls_time);
		holder.deleteButton = (Button) convertView
				.findViewById(R.id.recent_calls_del);

		// bind data here
		bindView(holder, getItem(position));

		return convertView;
	}

	private void bindView(ViewHolder holder, final CallRecord record) {
		// bind record
		String text = "";
		// "".equals(null) is false, so the empty check runs first without throwing; a null or
		// empty name falls back to the phone number.
		if (!"".equals(record.callName) && record.callName != null) {
			text = record.callName;
		} else {
			text = record.callPhone;
		}

		// A count above 1 is merged into the label through the name_plus_count format, with the
		// text and the count as its arguments.
		if (record.count > 1) {
			String string = context.getResources().getString(
					R.string.name_plus_count);
			text = String.format(string, text, record.count);
			holder.nameView.setText(text);
		} else {
			holder.nameView.setText(text);
		}

		// bind call back listener
		holder.nameView.setOnClickListener(new CallBackClickListener(this,
				record));

		// date
		String dateStr = DateTimeFormatter.formatCallDate(record.date);
		holder.timeView.setText(dateStr);

		// navigate to detail page
		holder.rightIcon.setOnClickListener(new RecordDetailClickListener(this,
				record));

		// delete button click listener
		holder.deleteButton.setOnClickListener(new DeleteRecordClickListener(
				this, record));
	}
}
