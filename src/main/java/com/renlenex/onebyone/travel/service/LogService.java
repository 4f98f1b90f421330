/*
 * Runs logcat as a child process that writes into files under the app's files/log directory, and
 * offers the steps around it as package-private methods: clearing the logcat buffer, listing
 * processes with ps, choosing and killing leftover logcat processes of this app's user, starting
 * and finishing a collection, and writing crash text. The partial wake lock is taken when the
 * service is started and released when logging stops or a crash log is written. logcatProcess
 * holds the one running collector.
 */
package com.renlenex.onebyone.travel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.renlenex.onebyone.log.AppLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日志服务：应用启动时开启，收到 ACTION_START_LOG 后由 LogCollectorThread 把 logcat 输出收集到日志目录，
 * 出错时写入崩溃日志，收到 ACTION_STOP_LOG 时停止。
 */
public class LogService extends Service {
	public static final String ACTION_START_LOG = "com.renlenex.onebyone.travel.START_LOG";
	public static final String ACTION_STOP_LOG = "com.renlenex.onebyone.travel.STOP_LOG";

	/** 保留的日志文件数 */
	private static final int MAX_LOG_FILES = 5;
	private static final String LOG_SUFFIX = ".log";
	private static final String CRASH_PREFIX = "crash_";

	/**
	 * Locale.US keeps the digits in file names independent of the device locale; startCollecting
	 * and writeCrashLog both name files with this pattern.
	 */
	final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
	String currentFileName;
	PowerManager.WakeLock wakeLock;

	private File logDir;
	private Process logcatProcess;
	private LogServiceReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logDir = new File(getFilesDir(), "log");
		logDir.mkdirs();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "onebyone:LogService");
		receiver = new LogServiceReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_START_LOG);
		filter.addAction(ACTION_STOP_LOG);
		// The receiver is registered for both actions here and removed in onDestroy, so start and
		// stop broadcasts reach it only while the service exists.
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Wake locks are reference counted by default, so acquiring only when not held keeps a
		// single acquisition that the one release in stopLogging or writeCrashLog frees, however
		// often the service is started.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		// setPackage limits the broadcast to this app, where the receiver registered in onCreate
		// picks it up.
		sendBroadcast(new Intent(ACTION_START_LOG).setPackage(getPackageName()));
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops logcat and drops the wake lock before the receiver is unregistered.
		stopLogging();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 清除 logcat 缓存 */
	void clearLogCache() throws IOException, InterruptedException {
		Runtime.getRuntime().exec(new String[] { "logcat", "-c" }).waitFor();
	}

	/** 读取 ps 的输出，得到进程列表 */
	List<ProcessInfo> getLogProcesses() throws IOException, InterruptedException {
		Process ps = Runtime.getRuntime().exec("ps");
		List<String> lines = new ArrayList<String>();
		StreamReaderThread reader = new StreamReaderThread(ps.getInputStream(), lines);
		// The error stream is drained by its own thread so ps cannot block on a full pipe; the
		// join after waitFor makes sure every output line is in lines before parsing.
		new StreamReaderThread(ps.getErrorStream()).start();
		reader.start();
		ps.waitFor();
		reader.join();
		List<ProcessInfo> processes = new ArrayList<ProcessInfo>();
		// Row 0 is skipped as the header. A row such as "u0_a1 4321 120 ... /system/bin/logcat"
		// gives user u0_a1, pid 4321, ppid 120 and the last column as the name; rows with fewer
		// than four columns are ignored.
		for (int i = 1; i < lines.size(); i++) {
			String[] columns = lines.get(i).trim().split("\\s+");
			if (columns.length < 4) {
				continue;
			}
			ProcessInfo info = new ProcessInfo();
			info.userName = columns[0];
			info.pid = columns[1];
			info.ppid = columns[2];
			info.processName = columns[columns.length - 1];
			processes.add(info);
		}
		return processes;
	}

	/** 本应用用户名下残留的 logcat 进程 */
	List<String> getKillPids(List<ProcessInfo> processes) {
		// If this process is not in the list, myUser stays null, no user name equals it and the
		// result is empty.
		String myUser = null;
		String myPid = String.valueOf(android.os.Process.myPid());
		for (ProcessInfo info : processes) {
			if (myPid.equals(info.pid)) {
				myUser = info.userName;
			}
		}
		List<String> pids = new ArrayList<String>();
		for (ProcessInfo info : processes) {
			// endsWith matches both a bare logcat and a full path ending in it.
			if (info.processName.endsWith("logcat") && info.userName.equals(myUser)) {
				pids.add(info.pid);
			}
		}
		return pids;
	}

	void killProcess(List<String> pids) {
		for (String pid : pids) {
			// Each pid must be numeric; a non-numeric one throws NumberFormatException and ends
			// the loop.
			android.os.Process.killProcess(Integer.parseInt(pid));
		}
	}

	/** 把当前 logcat 内容写入新的日志文件 */
	void startCollecting() throws IOException {
		currentFileName = dateFormat.format(new Date()) + LOG_SUFFIX;
		File file = new File(logDir, currentFileName);
		// -v time puts a timestamp on each line and -f makes logcat write the file itself, so no
		// stream is read here.
		logcatProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f", file.getAbsolutePath() });
	}

	/** 结束本次收集，只保留最新的几个日志文件 */
	void finishCollecting() {
		stopProcess();
		File[] files = logDir.listFiles();
		// Nothing is deleted while five or fewer files, crash logs included, are in the directory.
		if (files == null || files.length <= MAX_LOG_FILES) {
			return;
		}
		// After sorting with LogFileComparator the first length minus five entries are deleted:
		// with eight files the first three go and five stay.
		Arrays.sort(files, new LogFileComparator(this));
		for (int i = 0; i < files.length - MAX_LOG_FILES; i++) {
			files[i].delete();
		}
	}

	void stopLogging() {
		stopProcess();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	private void stopProcess() {
		if (logcatProcess != null) {
			logcatProcess.destroy();
			logcatProcess = null;
		}
	}

	void writeCrashLog(String log) {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Crash files share the directory with normal logs and count towards the five kept by
		// finishCollecting.
		File file = new File(logDir, CRASH_PREFIX + dateFormat.format(new Date()) + LOG_SUFFIX);
		try {
			FileWriter writer = new FileWriter(file);
			writer.write(log);
			writer.close();
		} catch (IOException e) {
			AppLog.log(TagConstants.bbbTag, "写崩溃日志失败：" + e);
		}
	}

	/** 从日志文件名中取出日期部分 */
	String getDateString(String fileName) {
		// crash_X.log and X.log both give X; a name with neither prefix nor suffix comes back
		// unchanged.
		String name = fileName.startsWith(CRASH_PREFIX) ? fileName.substring(CRASH_PREFIX.length()) : fileName;
		return name.endsWith(LOG_SUFFIX) ? name.substring(0, name.length() - LOG_SUFFIX.length()) : name;
	}
}
