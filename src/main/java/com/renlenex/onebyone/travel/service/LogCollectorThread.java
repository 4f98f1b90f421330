/*
 * Runs one log-collection pass for LogService on its own thread. It clears the log cache, finds
 * and kills existing log processes, starts collecting, waits one second, finishes, and then
 * releases the service's wake lock. Any exception ends the pass, and its stack trace goes to
 * writeCrashLog.
 */
package com.renlenex.onebyone.travel.service;

import android.util.Log;

import com.renlenex.onebyone.log.AppLog;

import java.util.List;

/**
 * 日志收集线程
 */
class LogCollectorThread extends Thread{
	final LogService service;

	public LogCollectorThread(LogService service) {
		super("LogCollectorThread");
		this.service = service;
		AppLog.log(TagConstants.bbbTag, "LogCollectorThread is create");
	}

	public void run() {
		try {
			AppLog.log(TagConstants.bbbTag, "日志收集运行");
			AppLog.log(TagConstants.bbbTag, "清除日志缓存");
			service.clearLogCache();
			AppLog.log(TagConstants.bbbTag, "获得日志进程数");
			List logProcesses = service.getLogProcesses();
			// getKillPids derives, from the listed log processes, the pids that are then handed to
			// killProcess.
			List pids = service.getKillPids(logProcesses);
			AppLog.log(TagConstants.bbbTag, "日志进程数："+pids.size());
			AppLog.log(TagConstants.bbbTag, "杀死日志进程数："+pids.size());
			service.killProcess(pids);
			AppLog.log(TagConstants.bbbTag, "开始收集日志");
			service.startCollecting();
			// Collection runs for one second before finishCollecting is called.
			Thread.sleep(1000);
			service.finishCollecting();
			// Released here only, after finishCollecting returns.
			service.wakeLock.release();

		} catch (Exception e) {
			e.printStackTrace();
			service.writeCrashLog(Log.getStackTraceString(e));
		}
	}

}
