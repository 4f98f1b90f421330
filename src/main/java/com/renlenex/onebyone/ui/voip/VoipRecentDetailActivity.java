/*
 * Shows the call history for one number passed as KEY_PHONE, titled with KEY_NAME or, when that is
 * empty, the number. The right title button becomes a dial button whose CallNumberClickListener
 * gets the name. The list is queried again on create and on every resume.
 */
package com.renlenex.onebyone.ui.voip;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.call.CallRecordDatabase;
import com.renlenex.onebyone.data.model.CallRecord;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;

import java.util.List;

public class VoipRecentDetailActivity extends BaseFragmentActivity {
	ListView detailList;
	CallRecordDatabase database;
	RecentDetailAdapter adapter;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_calls_detail_list);
		// 需要显示的姓名及电话
		String name = getIntent().getStringExtra("KEY_NAME");
		// Kept in a field because loadHistory queries by it on each resume.
		phone = getIntent().getStringExtra("KEY_PHONE");
		// 初始化
		database = new CallRecordDatabase();
		detailList = (ListView) findViewById(R.id.recent_detail_list);
		// 加载历史记录
		loadHistory();
		// 设置标题
		TextView title = (TextView) findViewById(R.id.currText);
		// Only an empty name falls back to the phone number.
		if (!"".equals(name)) {
			title.setText(name);
		} else {
			title.setText(phone);
		}
		// 处理右上侧按钮
		TextView dialBtn = (TextView) findViewById(R.id.right);
		dialBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.voip_recent_call_bg));
		dialBtn.setText("拨号");
		dialBtn.setOnClickListener(new CallNumberClickListener(this, name));

	}

	@Override
	protected void onResume() {
		super.onResume();
		loadHistory();
	}

	/**
	 * 加载通话记录
	 */
	private void loadHistory() {
		// Queries only the records for this phone and swaps in a new adapter each time.
		List<CallRecord> records = database.getPhoneHistory(phone);
		adapter = new RecentDetailAdapter(this, records);
		detailList.setAdapter(adapter);
	}
}
