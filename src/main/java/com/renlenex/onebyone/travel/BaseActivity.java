/*
 * Base for plain activities. onCreate caches the application singleton, and helpers show one
 * cancelable progress dialog at a time, route POST requests through the application and open a
 * network-error screen. onResume and onPause report page start and end to Baidu statistics under
 * the subclass's simple class name, so subclasses that override them must call super.
 */
package com.renlenex.onebyone.travel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;

/**
 * Activity基类型
 */
public abstract class BaseActivity extends Activity {
	private ProgressDialog _progressDialog;
	protected OneByOneTravelApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = OneByOneTravelApplication.instance;
	}

	protected void showProgress(int messageId) {
		// Dismissing first keeps at most one dialog referenced, so an earlier dialog is not left
		// on screen with nothing pointing at it.
		dismissProgress();
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setMessage(getString(messageId));
		_progressDialog.setCancelable(true);		
		_progressDialog.show();
	}

	public void dismissProgress() {
		// The field is cleared only when the dialog was showing; a dialog the user already
		// cancelled stays referenced until the next showProgress replaces it.
		if (_progressDialog != null && _progressDialog.isShowing()) {
			_progressDialog.dismiss();
			_progressDialog = null;
		}
	}

	@Override
	public void setTitle(int id) {
		TextView v = (TextView) findViewById(R.id.currText);
		if (v != null) {
			v.setText(id);
		}
	}

	public void request(ResponseListener listener, Request params) {
		getApp().sendPost(listener, params);
	}

	protected OneByOneTravelApplication getApp() {
		return (OneByOneTravelApplication) getApplication();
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
		// The screen is launched as a new task, and finishing afterwards takes this activity off
		// the back stack.
		this.startActivity(new Intent("com.renlenex.onebyone.haiyou.NetError")
			.putExtra("Net_Error_Name",name)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		finish();
	}
}
