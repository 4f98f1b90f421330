/*
 * Launch entry point that records the start time, opens LoginActivity with action noaction and
 * finishes itself, so it never stays on the back stack.
 */
package com.renlenex.onebyone.travel;

import android.content.Intent;
import android.os.Bundle;

import com.renlenex.onebyone.ui.login.LoginActivity;
import com.renlenex.onebyone.utils.PreferenceUtils;

public class OneByOneTravelActivity extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceUtils.setStartAppTime();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.setAction("noaction");
		startActivity(intent);
		finish();
		
	}
	
	
	
}
