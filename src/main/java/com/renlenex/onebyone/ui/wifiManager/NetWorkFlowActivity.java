/*
 * Shows a user's network traffic and a list of traffic packages. The package list carries a header
 * view inflated from networkflow_layout, which holds the traffic figures and the no-data message.
 * Each onResume sends a traffic request for the current itinerary member through flowListener and
 * shows the loading indicator. The title's refresh button, the no-binding layout and the guide
 * button each get their own click listener. showProduces replaces the package rows, and two
 * helpers show a confirm dialog for a package or a plain message.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.NetWorkFlowProduceInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.ArrayList;

public class NetWorkFlowActivity extends BaseFragmentActivity {
	private View headerView;
	ListView produceList;
	// 标题
	private TextView titleView;
	private ImageView refreshButton;
	/* 头 */
	// 用户ID
	String userId;
	// 礼包
	NetWorkFlowProduceAdapter produceAdapter;
	String appliedMessage;
	// 设备名称
	TextView boundDeviceView;
	// 免费流量
	TextView freeFlowView;
	// 免费流量剩余值
	TextView freeFlowResidueView;
	// 付费流量
	TextView payFlowView;
	// 付费流量剩余值
	TextView residueFlowView;
	TextView noBindInfoView;
	private Button userGuideButton;
	TextView noProduceDataView;
	String boundDeviceNo = null;
	// 未绑定设备
	RelativeLayout noBindLayout = null;
	LinearLayout deviceNoLayout = null;
	TextView freeFlowUnitView;
	TextView freeFlowResidueUnitView;
	TextView payFlowUnitView;
	TextView residueFlowUnitView;
	/**
	 * Built at construction with this activity; requestFlow sends every traffic request through
	 * it.
	 */
	ResponseListener flowListener = new NetWorkFlowResponseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produce_list_view);
		produceList = (ListView) findViewById(R.id.produces);
		headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.networkflow_layout, null, false);
		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView on a ListView.
		produceList.addHeaderView(headerView);
		setupTitle();
		// bindViews must run before the network check below, which uses the noProduceDataView it
		// sets.
		bindViews(headerView);
		noBindLayout = (RelativeLayout) findViewById(R.id.nobind_layout);
		noBindLayout.setOnClickListener(new DeviceBindClickListener(this));
		deviceNoLayout = (LinearLayout) findViewById(R.id.deviceno_layout);
		noBindInfoView = (TextView) findViewById(R.id.nobind_info);
		userGuideButton = (Button) headerView.findViewById(R.id.user_guide);
		userGuideButton.setOnClickListener(new ReferenceClickListener(this));
		boundDeviceView = (TextView) headerView.findViewById(R.id.bounddevice);
		// The member id is kept as a string for the traffic request.
		userId = String.valueOf(PreferenceUtils.getCurrentItineraryMemberId(this));
		produceAdapter = new NetWorkFlowProduceAdapter(this, this, new ArrayList<NetWorkFlowProduceInfo>());
		produceList.setAdapter(produceAdapter);
		// When offline, the no-data message shows at once; the request in onResume is still sent.
		if (!NetworkUtils.isNetworkAvailable()) {
			noProduceDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the traffic figures are reloaded each time.
		requestFlow();
	}

	private void bindViews(View headerView) {
		freeFlowView = (TextView) headerView.findViewById(R.id.freeflow);
		freeFlowResidueView = (TextView) headerView.findViewById(R.id.freeflowresidue);
		payFlowView = (TextView) headerView.findViewById(R.id.payflow);
		residueFlowView = (TextView) headerView.findViewById(R.id.residueflow);
		noProduceDataView = (TextView) headerView.findViewById(R.id.noproducedataview);
		freeFlowUnitView = (TextView) headerView.findViewById(R.id.m1);
		freeFlowResidueUnitView = (TextView) headerView.findViewById(R.id.m2);
		payFlowUnitView = (TextView) headerView.findViewById(R.id.m3);
		residueFlowUnitView = (TextView) headerView.findViewById(R.id.m4);
	
	}

	private void setupTitle() {
		titleView = (TextView) findViewById(R.id.currText);
		titleView.setText("上网流量");
		refreshButton = (ImageView) findViewById(R.id.cur);
		refreshButton.setImageResource(R.drawable.refresh_btn);
		refreshButton.setOnClickListener(new NetWorkFlowRetryClickListener(this));
	}

	/** 从服务器获取流量信息 */
	final void requestFlow() {
		requestWithListener(flowListener, GenerateRequest.netWorkFlowRequest(userId));
		showLoading();
	}

	void showProduces(ArrayList<NetWorkFlowProduceInfo> list) {
		// The adapter is built in onCreate, so the else branch is the usual path. There a null
		// list is replaced by an empty one, which clears the rows.
		if (produceAdapter == null) {
			produceAdapter = new NetWorkFlowProduceAdapter(this, this, list);
			produceList.setAdapter(produceAdapter);
		} else {
			ArrayList<NetWorkFlowProduceInfo> datas = list == null ? new ArrayList<NetWorkFlowProduceInfo>() : list;
			produceAdapter.setItems(datas);
		}
	}

	/** 显示带取消和确定按钮的提示对话框 */
	final void showConfirmDialog(String content, int productId, ResponseListener listener) {
		// Confirm hands productId and the listener to OpenProductClickListener. Cancel goes to
		// NetWorkFlowEmptyClickListener.
		DialogUtils.createTwoButtonDialog(null,
				content,
				"取消",
				new NetWorkFlowEmptyClickListener(this),
				"确定", new OpenProductClickListener(this, productId, listener),
				this);
	}

	/** 显示只有确定按钮的提示对话框 */
	final void showMessageDialog(String message) {
		// No title and a single confirm button.
		DialogUtils.showButtonDialog(null, message, "确定", this);
	}
}
