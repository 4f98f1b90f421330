package com.renlenex.onebyone.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.model.RescueServiceInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.ui.widget.pushlist.PushListHelper;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.UtilToast;

public class RescueServiceManagerActivity extends BaseActivity implements
		PushListListener {

	static final String TAG = RescueServiceManagerActivity.class
			.getSimpleName();
	private LinearLayout travelOverLayout;// 行程单状态提示view
	ListView listView;
	/**
	 * Null until the first non-empty list reply, when RescueListListener creates it. The listeners
	 * read and assign this field directly.
	 */
	RescueServiceAdapter adapter;
	private PushListHelper pushListHelper;
	private TextView titleView;

	/**
	 * One listener handles every purchase, so buyService stores the chosen entry on it before each
	 * request.
	 */
	private RescueBuyListener buyListener = new RescueBuyListener(this);
	private ResponseListener syncListener  = new RescueListListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rescue_manager_layout);

		setTitle(R.string.service_manage);
		titleView = (TextView) findViewById(R.id.no_visitors_info_bold);
		titleView.getPaint().setFakeBoldText(true);
		listView = (ListView) findViewById(R.id.listView);
		// Passes this activity as the PushListListener, whose onRefresh reloads the list.
		pushListHelper = new PushListHelper(listView, this);
		this.travelOverLayout = (LinearLayout) findViewById(R.id.travel_is_over_layout);

		// 行程单状态
		int status = MemberListFragment.getStatus();

		// 获取数据出问题了
		if (-1 == status) {
			// With status -1 neither layout's visibility is changed and no data is requested.
			UtilToast.showShortToast("获取行程单状态异常");
		} else if (0 == status) { // 行程结束
			showTravelOver();
		} else {
			travelOverLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			loadData();
		}
	}

	// 当前行程结束
	private void showTravelOver() {
		listView.setVisibility(View.GONE);
		travelOverLayout.setVisibility(View.VISIBLE);
	}

	final void showEmptyState() {
		findViewById(R.id.noMsgPointView).setVisibility(View.VISIBLE);
		findViewById(R.id.cur).setVisibility(View.GONE);
	}

	final void hideEmptyState() {
		findViewById(R.id.noMsgPointView).setVisibility(View.GONE);
	}
	
	private void loadData() {
		if (NetworkUtils.isNetworkAvailable()) {
			requestRescueServices();
		} else {
			finishWithoutNetwork();
		}
	}
	
	private void requestRescueServices() {
		// The list listener is wrapped by PushListHelper on each request rather than passed
		// directly.
		request(pushListHelper.wrapListener(syncListener),
				GenerateRequest.getRescueServiceManagerRequest());
		// RescueListListener dismisses this progress on both success and error.
		showProgress(R.string.loading);
	}

	final void finishWithoutNetwork() {
		finish();
		// finish runs before showNetError, so the error is shown as the screen closes.
		showNetError(getResources().getString(R.string.service_manage));
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A result code of 0 from any request reloads the list. The requestCode is not checked,
		// and other result codes are ignored.
		switch (resultCode) {
		case 0:
			loadData();
			break;
		default:
			break;
		}
	}

	final void showConnectFailure() {
		DialogUtils.showButtonDialog(
				"",
				getResources().getString(R.string.server_connect_failure_msg),
				"确定", this);
	}
	
	void buyService(RescueServiceInfo info) {
		// Unlike onStatusClick, being offline here is only logged and no dialog is shown.
		if (!NetworkUtils.isNetworkAvailable()) {
			AppLog.log(TAG, "syncServiceBuy()---> 网络连接未启用!");
			return;
		}

		if (null == info) {
			AppLog.log(TAG, "syncServiceBuy()--->RescueServiceInfo is null!");
			return;
		}

		Request request = GenerateRequest.getRescueServiceBuyRequest(info
				.getMemberId());
		AppLog.log(TAG, "syncServiceBuy.onSuccess()--->info=" + info);
		// Must come before the request so the reply handler knows which entry to mark as bought.
		this.buyListener.setInfo(info);
		request(buyListener, request);
	}
}
