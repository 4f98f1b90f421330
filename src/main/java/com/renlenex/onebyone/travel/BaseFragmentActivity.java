/*
 * Base for fragment activities. It drops the window title, exposes status bar height and display
 * metrics, sends requests through the application and shows a reusable loading dialog. It is its
 * own ResponseListener with empty callbacks, so request(Request) delivers results to onSuccess and
 * onError, which subclasses override. Page start and end go to Baidu statistics in onResume and
 * onPause.
 */
package com.renlenex.onebyone.travel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;

public class BaseFragmentActivity extends FragmentActivity implements ResponseListener {

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置为无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
	}

	protected int getStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top edge of the visible frame is the status bar height, and it can be zero before
		// the window is laid out.
		return frame.top;
	}

	protected DisplayMetrics getDisplayMetrics() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	protected OneByOneTravelApplication getApp() {
		return (OneByOneTravelApplication) getApplication();
	}

	protected void request(Request params) {
		// Type 0 selects a POST command in the application's createCommand, and this activity
		// receives the result.
		getApp().sendRequest(this, params, 0);
	}

	public void requestWithListener(ResponseListener listener, Request params) {
		getApp().sendPost(listener, params);
	}

	@Override
	public void onSuccess(ResponseData data) {

	}

	@Override
	public void onError(ResponseData data) {

	}

	public void showLoading() {
		// The dialog is created once and reused by later calls.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getResources().getString(R.string.loading));
		}
		this.loadingDialog.show();
	}

	public void hideLoading() {
		// Requires showLoading to have run at least once, because loadingDialog stays null until
		// then.
		this.loadingDialog.dismiss();
	}


	@Override
	protected void onResume() {
		super.onResume();

		StatService.onPageStart(this, this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPageEnd(this, this.getClass().getSimpleName());
	}


	public void showNetError(String name){		
		this.startActivity(new Intent("com.renlenex.onebyone.haiyou.NetError")
			.putExtra("Net_Error_Name",name)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		finish();
	}
}
