/*
 * Lazily created singleton wrapping the VoIP SDK, with its progress tracked in the integer
 * callStatus, which starts at -1. A successful createSdk sets it to 1, initUser moves it to 2,
 * makeCall to 3, hangUp back to 2, and destroy to 5 before dropping the instance. initUser,
 * makeCall, hangUp and destroy act only from the statuses their guards allow. A SyncReceiver
 * registered in the constructor re-runs initUser when the sync broadcast arrives.
 */
package com.renlenex.onebyone.ui.voip;

import android.app.Application;
import android.content.IntentFilter;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.valnoto.haikesdk.sdkCore;

public class VoipManager {
	private CallStateListener callStateListener;
	private SyncReceiver syncReceiver;
	private static VoipManager instance;
	private int sdkResult = -1;
	public int callStatus = -1;
	Application appContext = OneByOneTravelApplication.instance;

	private VoipManager(CallStateListener stateListener) {
		callStateListener = stateListener;
		syncReceiver = new SyncReceiver(this);
		OneByOneTravelApplication.instance.registerReceiver(syncReceiver, new IntentFilter("com.renlenex.onebyone.travel.syncVoip"));
	}

	/**
	 * Later calls keep the same instance but replace the callback held by its listener.
	 */
	public static final VoipManager getInstance(CallStateCallback stateCallback) {
		if (instance == null) {
			instance = new VoipManager(new CallStateListener(stateCallback));
		}
		instance.callStateListener.setListener(stateCallback);
		return instance;
	}

	public static int getCallStatus() {
		return instance.callStatus;
	}

	// 创建SDK
	public static final int createSdk() {
		VoipManager voip = getInstance(null);
		// sdkCreate is retried only while the last result was nonzero, so a successful SDK is
		// created once.
		if (voip.sdkResult != 0) {
			voip.sdkResult = sdkCore.sdkCreate(voip.callStateListener);
		}
		if (voip.sdkResult == 0) {
			voip.callStatus = 1;
		}
		AppLog.log("VOIP状态","创建SDK状态:"+voip.sdkResult);
		return voip.sdkResult;
	}

	// 注册用户
	public static final boolean initUser(String memberID, String weweID, String caID, String pwd) {
		// Registration runs only in status 1. In any other status nothing happens and true is
		// returned.
		if (instance.callStatus == 1) {
			try{
				if (sdkCore.userInit(caID, pwd)) {
					instance.callStatus = 2;
				}
			}catch (Exception e) {
				e.printStackTrace();
				new NullPointerException("memberID :" + (memberID == null)+ "weweID :"+ (weweID == null)
						+ "caller :" + (caID == null) + "pwd :" + (pwd == null) +"voip.callStatus"+instance.callStatus).printStackTrace();
				return false;
				
			}
		}
		return true;

	}

	// 呼叫
	public static final int makeCall(String callNumber) {
		// Returns 6 when callOut succeeds, and 7 when it fails or when the status is not 2 or 3.
		int sdkStatus = 7;
		if (instance.callStatus >= 2
				&& instance.callStatus < 4) {
			if (sdkCore.callOut(callNumber)) {
				AppLog.log("VOIP状态","呼叫成功");
				sdkStatus = 6;
				instance.callStatus = 3;
			} else {
				AppLog.log("VOIP状态","呼叫失败");
				sdkStatus = 7;
			}
		}
		return sdkStatus;
	}

	// 挂断
	public static final void hangUp() {
		// Hang-up applies only in status 3.
		if (instance.callStatus >= 3
				&& instance.callStatus < 4) {
			sdkCore.hangUp();
			instance.callStatus = 2;
		}
	}

	// SDK销毁
	public static void destroy() {
		if (instance == null) {
			return;
		}
		// Teardown runs only in statuses 1 to 4. Otherwise the instance and its receiver stay in
		// place.
		if (instance.callStatus >= 1
				&& instance.callStatus < 5) {
			sdkCore.sdkDestroy();
			OneByOneTravelApplication.instance.unregisterReceiver(instance.syncReceiver);
			instance.callStatus = 5;
			instance = null;
		}
	}

}
