/*
 * Lists past calls from CallRecordDatabase, rebuilding the adapter from a fresh query in onCreate
 * and again on every resume, so records saved while away appear on return. updateEmptyView swaps
 * the clear button for an empty-state label when there are no records. The clear button uses
 * ClearHistoryClickListener and scrolling uses AnimationScrollListener, both built with this
 * activity.
 */
package com.renlenex.onebyone.ui.voip;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.call.CallRecordDatabase;
import com.renlenex.onebyone.data.model.CallRecord;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;

import java.util.List;

public class VoipRecentCallsActivity extends BaseFragmentActivity{
	CallRecordDatabase database;
	private ListView callList;
	RecentCallsAdapter adapter;
	private TextView noneView;
	private TextView clearBtn;
	/**
	 * Replaced by each loadRecords; updateEmptyView is given this list, which must not be null.
	 */
	private List<CallRecord> records;
	View.OnClickListener clearClickListener = new ClearHistoryClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_calls_list);
		initViews();
	}
	/**
	 * 初始化页面
	 */
	private void initViews() {
		callList = (ListView) findViewById(R.id.recent_list);
		noneView = (TextView) findViewById(R.id.recent_none);
		clearBtn = (TextView) findViewById(R.id.right);
		TextView title = (TextView) findViewById(R.id.currText);
		title.setText("最近通话");
		database = new CallRecordDatabase();
		loadRecords();
		clearBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.message_delete_btn));
		clearBtn.setOnClickListener(clearClickListener);
		updateEmptyView(records);
		callList.setOnScrollListener(new AnimationScrollListener(this));
	}
	
	
	/**
	 * 更新当前视图
	 */
	public void updateEmptyView(List<CallRecord> records) {
		// A size of zero hides the clear button and shows the empty label; any other size does the
		// reverse.
		if (records.size() <= 0) {
			clearBtn.setVisibility(View.GONE);
			noneView.setVisibility(View.VISIBLE);
		} else {
			clearBtn.setVisibility(View.VISIBLE);
			noneView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on return, for example after a call was placed; on first show the history is
		// queried twice, once in onCreate and once here.
		loadRecords();
		updateEmptyView(records);
	}
	/**
	 * 加载通话记录
	 */
	private void loadRecords() {
		records = database.getCallHistory();
		// A new adapter is built each time rather than the old one updated, so the list always
		// matches the latest query.
		adapter = new RecentCallsAdapter(this, records);
		callList.setAdapter(adapter);
	}
}
