/*
 * Application singleton. onCreate publishes itself and its context as static fields, then starts
 * JPush, a once-per-second foreground check and LogService. Network calls go through sendRequest,
 * which builds a command by type, wraps the listener in a DefaultResponseListener given the main
 * handler, and runs the command on a new CommandThread. When the check finds no task of this
 * package on top, shutdown cancels the timer, stops the services, closes the database, stops
 * location and cancels downloads. Config values and the persistent unique id are kept in
 * ConfigStore.
 */
package com.renlenex.onebyone.travel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.log.Logger;
import com.renlenex.onebyone.map.LocationHelper;
import com.renlenex.onebyone.data.db.DatabaseManager;
import com.renlenex.onebyone.data.net.BaseHttpCommand;
import com.renlenex.onebyone.data.net.CommandThread;
import com.renlenex.onebyone.data.net.DefaultResponseListener;
import com.renlenex.onebyone.data.net.HttpGetCommand;
import com.renlenex.onebyone.data.net.HttpPostCommand;
import com.renlenex.onebyone.data.net.ICommand;
import com.renlenex.onebyone.data.net.InitDownLoadCommand;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.download.DownloadManager;
import com.renlenex.onebyone.travel.service.GPS;
import com.renlenex.onebyone.travel.service.GPSService;
import com.renlenex.onebyone.travel.service.GPlayService;
import com.renlenex.onebyone.travel.service.LogService;
import com.renlenex.onebyone.utils.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class OneByOneTravelApplication extends Application {
	public static Context appContext;
	public static OneByOneTravelApplication instance;

	public String packageName = "com.renlenex.onebyone.travel";
	/**
	 * Created while the application is constructed on the main thread, so it is bound to the main
	 * looper. sendRequest passes it to each DefaultResponseListener.
	 */
	public Handler handler = new Handler();
	public Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();

		// Replaces the hardcoded default with the actual package name, which isAppInForeground
		// compares against.
		packageName = getPackageName();
		initJpush();
		startTimer();
		startService(new Intent(this, LogService.class));
	}

	public void startTimer() {
		Logger.log("startTimer", null, "*****************************");

		timer = new Timer();
		ForegroundCheckTask task = new ForegroundCheckTask(this);
		// The first check runs after 1 s and then every 1 s, until shutdown cancels the timer.
		timer.schedule(task, 1000, 1000);

	}

	/**
	 * Serialized with other shutdown calls. Once timer is null, a later call skips the cancel, and
	 * foreground checks resume only if startTimer is called again.
	 */
	public synchronized void shutdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.stopService(new Intent(this, GPlayService.class));
		this.stopService(new Intent(this, GPSService.class));
		this.stopService(new Intent(this, GPS.class));
		DatabaseManager.getInstance().closeDataBase();
		LocationHelper.getInstance(this).stop();		
		DownloadManager.getInstance().cancelAll();
		DownloadManager.reset();		
		System.gc();
	}

	public boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only up to 30 running tasks are checked. Any task whose top activity belongs to this
		// package counts as foreground.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(30);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public void sendRequest(ResponseListener listener, Request params, int type) {
		ICommand command = createCommand(type);
		command.setResposeListner(new DefaultResponseListener(handler, listener));
		command.setRequest(params);
		// Each request gets its own thread, and the command carries its request and wrapped
		// listener.
		new CommandThread(command).start();
	}

	public void sendPost(ResponseListener listener, Request params) {
		sendRequest(listener, params, 0);
	}

	public void sendGet(ResponseListener listener, Request params) {
		sendRequest(listener, params, 1);
	}

	// 0: POST, 1: GET, 2: download init; anything else falls back to POST
	public ICommand createCommand(int type) {
		BaseHttpCommand command = null;
		switch (type) {
		case 0:
			command = new HttpPostCommand();
			break;
		case 1:
			command = new HttpGetCommand();
			break;
		case 2:
			command = new InitDownLoadCommand();
			break;
		default:
			command = new HttpPostCommand();
			break;
		}
		return command;
	}

	private void initJpush() {
		AppLog.info(OneByOneTravelApplication.class.getSimpleName(), "initJpush()--->.......初始化推送消息接收......");

		JPushInterface.setDebugMode(true); // 设置开启日志
		JPushInterface.init(this); // 初始化 JPush

	}

  
	/**
	 * The id is generated once as a random UUID and persisted, so later calls, even after a
	 * restart, return the same stored value while the config file keeps it.
	 */
	public String getUniqueId() {
		String uniqueId = getConfig("APP_UNIQUEID");
		if (StringUtils.isEmpty(uniqueId)) {
			uniqueId = UUID.randomUUID().toString();
			saveConfig("APP_UNIQUEID", uniqueId);
		}
		return uniqueId;
	}

	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null: a failed lookup gives an empty PackageInfo whose fields keep their
		// defaults.
		if (info == null) {
			info = new PackageInfo();
		}
		return info;
	}

	public void saveConfig(String key, String value) {
		ConfigStore.getInstance(this).setValue(key, value);
	}

	public String getConfig(String key) {
		return ConfigStore.getInstance(this).getValue(key);
	}
}
