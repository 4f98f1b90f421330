/*
 * Lists WifiMemeber rows with their products and opens the binding and sales screens. Annotations
 * supply the layout and the views, which Inject.inject fills in onCreate. While the travel is not
 * over (status other than 0), PushListHelper reloads the list in onCreate and on each onResume,
 * with LoadMoreListener as its listener. centerListener is a WifiCenterLoadListener bound to this
 * activity. requestProduct sends a product request for a member and keeps the progress dialog it
 * opens in productLoadingDialog.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.Inject.Inject;
import com.renlenex.Inject.InjectActivity;
import com.renlenex.Inject.InjectView;
import com.renlenex.onebyone.data.model.WifiMemeber;
import com.renlenex.onebyone.data.model.WifiMemeber.Product;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.ui.widget.pushlist.PushListHelper;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;

@InjectActivity(id = R.layout.activity_wifi_control)
public class WifiControlCenter extends BaseFragmentActivity {
	@InjectView(id = R.id.currText)
	private TextView titleView;
	@InjectView(id = R.id.cur)
	private ImageView refreshButton;
	@InjectView(id = R.id.travel_end)
	private TextView travelEndView;
	/** 绑定人数 */
	@InjectView(id = R.id.binder_nums)
	TextView binderNumsView;
	/** 销量 */
	@InjectView(id = R.id.sell_nums)
	TextView sellNumsView;
	/** 没旅行者 */
	@InjectView(id = R.id.no_tourists)
	TextView noTouristsView;
	/** 没网络 */
	@InjectView(id = R.id.wifi_net_error)
	View netErrorView;
	/** Wifi列表 */
	@InjectView(id = R.id.listView1)
	ListView centerList;
	/** Wifi列表适配器 */
	WifiMemberAdapter centerAdapter;
	/** 数据请求监听 */
	ResponseListener centerListener = new WifiCenterLoadListener(this);
	Dialog productLoadingDialog;
	/**
	 * Built at construction; onCreate hands it to PushListHelper together with centerList.
	 */
	PushListListener pushListener = new LoadMoreListener(this);
	PushListHelper listHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any annotated field is used, since the lines below rely on the injected
		// views.
		Inject.inject(this);
		titleView.setText(R.string.wifi_control_center_title);
		refreshButton.setImageResource(R.drawable.ic_btn_fresh);
		refreshButton.setOnClickListener(refreshClickListener);
		listHelper = new PushListHelper(centerList, pushListener);
		centerAdapter = new WifiMemberAdapter(this, this, new ArrayList<WifiMemeber>());
		centerList.setAdapter(centerAdapter);
		// Status 0 means the travel is over: the list stays hidden and nothing loads.
		int status = MemberListFragment.getStatus();
		if (status == 0) {
			travelEndView.setVisibility(View.VISIBLE);
			centerList.setVisibility(View.GONE);
		} else {
			centerList.setVisibility(View.VISIBLE);
			travelEndView.setVisibility(View.GONE);
			listHelper.refresh();
		}
	}

	/** 绑定事件 */
	public void onBinderClick(View view) {
		openActivity(DeviceBindingActivity.class);
	}

	/** 回收 处理 */
	public void onRecycleClick(View view) {
	}

	/** 销售 */
	public void onSellClick(View view) {
		openActivity(SalesRecordActivity.class);
	}

	/**
	 * A field initializer runs when the object is built, before onCreate, so this is already set
	 * when onCreate attaches it.
	 */
	public View.OnClickListener refreshClickListener = new DismissClickListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		// As in onCreate, an ended travel (status 0) keeps its list hidden and loads nothing.
		if (MemberListFragment.getStatus() != 0) {
			listHelper.refresh();
		}
	}

	/** 启动新的 activity */
	private void openActivity(Class<? extends Activity> activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	/**
	 * 请求流量礼包
	 * 
	 * @param member
	 *            成员
	 * @param product
	 *            礼包
	 * */
	void requestProduct(WifiMemeber member, Product product) {
		// The request carries memberId, type 1 and productId, and the command number is sent as
		// is.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", member.memberId);
		params.put("type", 1);
		params.put("productId", product.productId);
		Request request = new Request();
		request.command = 8128;
		request.params = params;
		// Replies go to a new OpenProductResponseListener bound to this activity.
		requestWithListener(new OpenProductResponseListener(this), request);
		// The progress dialog handle is kept in productLoadingDialog and replaced on each call.
		productLoadingDialog = DialogUtils.showProgressDialog(this, R.string.dialog_guide_tip_info, false);
	}
}
