/*
 * One thread per itinerary zip. startDownload resolves the local file and resume offset, then
 * starts run. run downloads with an HTTP Range request when bytes are already on disk, verifies
 * MD5 and free space, then clears and unpacks the itinerary folder under the manager's syncLock.
 * Database status is written as 1 when the transfer starts, 3 after it, 2 after unpacking, and 0
 * after an unpack failure. Each step goes through updateState, which replaces the DownloadProgress
 * snapshot and starts a ListenerNotifier. pause() sets a flag that is polled between steps and
 * inside both copy loops.
 */
package com.renlenex.onebyone.download;

import android.text.TextUtils;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.data.db.ItineraryZipDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ItineraryZip;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.Md5Util;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;

/**<p> For Download ItineraryZip File</p>
 *
 */
public class ZipDownloadTask extends Thread implements ResponseListener {
	HttpEntity httpEntity;
	DownloadProgress state;
	/**
	 * Set by updateState on Error or DeCompressError; DownloadManager frees the worker slot when
	 * it sees this.
	 */
	boolean failed;
	ItineraryZip itinerary;
	Object lock = new Object();
	String savePath;
	ListenerList listeners = new ListenerList();
	/**
	 * bytesDownloaded is both the resume offset and the running count; totalBytes is the
	 * Content-Length of the possibly partial response.
	 */
	long bytesDownloaded = 0, totalBytes = 0;
	boolean started = false;
	boolean paused = false;

	public ZipDownloadTask(ItineraryZip itinerary) {
		super();
		this.itinerary = itinerary;
		this.state = new DownloadProgress();
	}
	/**
	 * The size of an existing file becomes the resume offset; reporting Pause here only announces
	 * the partial file.
	 */
	public void startDownload() {
		started = true;
		updateState(Status.Start, "已经进入下载流程......");
		savePath = buildFilePath(itinerary.getDownloadUrl());

		File target = new File(savePath);
		target.getParentFile().mkdirs();
		if (target.exists()) {
			updateState(Status.Pause, "检查到已经存在的文件...");
			bytesDownloaded = new File(savePath).length();
		} else {
			bytesDownloaded = 0;
		}
		start();
	}

	/**
	 * Appends the last URL segment, slash included, so ".../a/b.zip" gives ROOT_DIR/phone +
	 * downloadDir + "/b.zip"; a URL without "/" makes substring(-1) throw.
	 */
	public static String buildFilePath(String url) {
		return new StringBuilder(AppPaths.ROOT_DIR).append("/").append(PreferenceUtils.getPhone(OneByOneTravelApplication.instance)).append(AppPaths.downloadDir)
				.append(url.substring(url.lastIndexOf("/"))).toString();
	}

	@Override
	public void run() {
		super.run();
		// The transfer is skipped when the file is already complete and verified or the record has
		// status 3, and run goes straight to verification.
		if (!isDownloadComplete() && itinerary.status != 3) {
			if(paused){
				updateState(Status.Pause, "暂停下载");
				return;
			}
			try {
				// false means the task was paused or space was short, and that state has already
				// been reported.
				if (!downloadFile()) {
					return;
				}
			} catch (OpenDatabaseException e) {
				updateState(Status.Error, "更新数据库出错，SD异常");
				e.printStackTrace();
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				updateState(Status.Error, "下载文件发生错误！SD卡异常");
				return;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				updateState(Status.Error, "读取数据超时，请检查网络状况！");
				return;
			}catch (ConnectException e) {
				e.printStackTrace();
				updateState(Status.Error, "连接服务器失败！");
				return;
			}catch (FileNotFoundException e) {
				e.printStackTrace();
				updateState(Status.Error, "服务器资源文件不存在！");
				return;
			} catch (SocketException e) {
				e.printStackTrace();
				updateState(Status.Error, "下载链接中断！");
				return;
			}catch (IOException e) {
				updateState(Status.Error, "下载文件发生错误！");
				e.printStackTrace();
				return;
			}
		}
		updateState(Status.Downfinish, "下载完成", 1.0);
		if(paused){
			updateState(Status.Pause, "暂停下载");
			return;
		}
		if (!verifyMd5()) {
			updateState(Status.Error, "MD5值验证失败，文件下载错误.");
			return;
		}else if (paused) {
			updateState(Status.Pause, "暂停下载");
			return;
		}
		updateState(Status.CheckDisk, "正在检查解压缩所需磁盘大小");
		// Checks the unpacked size, not the zip size.
		if(!DiskSpaceChecker.hasEnoughSpace(itinerary.getOriginalSize())){
			updateState(Status.Error, "解压缩所需磁盘空间不足");
			return;
		}else if (paused) {
			updateState(Status.Pause, "暂停下载");
			return;
		}
		boolean flag = true;
		// The lock is shared across tasks, so clearing and refilling an itinerary folder never
		// overlaps with another task holding it.
		synchronized (DownloadManager.getInstance().syncLock) {
			String delPath = new StringBuilder(AppPaths.ROOT_DIR)
					.append("/")
					.append(PreferenceUtils
							.getPhone(OneByOneTravelApplication.instance))
					.append("/").append(itinerary.getItineraryId())
					.toString();
			FileDeleter fileDeleter = null;
			if (new File(delPath).exists()) {
				fileDeleter = new FileDeleter(delPath);
				fileDeleter.start();
			}
			/* delete file */

			if (fileDeleter != null && fileDeleter.isAlive()) {
				try {
					// The deleter is joined so that removal ends before unzip writes; if the join
					// is interrupted, unzip proceeds anyway.
					fileDeleter.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			try {
				flag = unzip(
						savePath,
						new StringBuilder(AppPaths.ROOT_DIR)
								.append("/")
								.append(PreferenceUtils
										.getPhone(OneByOneTravelApplication.instance))
								.append("/").append(itinerary.getItineraryId()).toString());
				// false means a pause arrived mid-unzip; returning releases syncLock.
				if(!flag){
					updateState(Status.Pause, "解压中断下载");
					return;
				}
				itinerary.status = 2;
				new ItineraryZipDatabase().update(itinerary);
				// After status 2 is saved, the downloaded zip is deleted in the background.
				resetSavePath();
			} catch (OpenDatabaseException e) {
				e.printStackTrace();
				updateState(Status.Error, "请检查SD卡");
				return;
			} catch (Exception e) {
				e.printStackTrace();
				updateState(Status.DeCompressError, "解压发生错误,请重新下载文件！");
				try {
					itinerary.status = 0;
					new ItineraryZipDatabase().update(itinerary);
				} catch (OpenDatabaseException e1) {
					e1.printStackTrace();
				}
				resetSavePath();
				return;
			}
		}
		updateState(Status.Finish, "解压完成 : " + itinerary.getItineraryName());

	}

	/**
	 * Example: compressSize 5000, 5000 bytes on disk, and a matching MD5 return true. A mismatch
	 * resets the offset to 0, and the existing file is only marked for deletion at exit.
	 */
	public boolean isDownloadComplete() {
		if (bytesDownloaded >= itinerary.getCompressSize()) {
			if (verifyMd5()) {
				return true;
			} else {
				new File(savePath).deleteOnExit();
				bytesDownloaded = 0;
			}
		}
		return false;
	}

	public boolean downloadFile() throws IOException, OpenDatabaseException {
		updateState(Status.Connect, "正在获取网络连接...");
		if(!NetworkUtils.isNetworkAvailable()){
			updateState(Status.Error, "网络异常");
		}
		URL url = new URL("http://image.example"+itinerary.getDownloadUrl());
		URLConnection conn = url.openConnection();
		conn.setAllowUserInteraction(true);

		// Example: with 2048 bytes on disk the header is "bytes=2048-", and Content-Length then
		// counts only the remaining bytes.
		if (bytesDownloaded > 0) {
			conn.addRequestProperty("Range", "bytes=" + bytesDownloaded + "-");
		}

		InputStream input = conn.getInputStream();
		totalBytes = conn.getContentLength();
		itinerary.status = 1;
		new ItineraryZipDatabase().update(itinerary);

		updateState(Status.CheckDisk, "正在检查下载所需磁盘大小");
		if (!DiskSpaceChecker.hasEnoughSpace(totalBytes)) {
			updateState(Status.Error, "磁盘空间不足");
			return false;
		}

		RandomAccessFile file = new RandomAccessFile(savePath, "rw");
		int len = 0;
		byte[] buffer = new byte[1024];
		// Seeking to the offset appends new bytes after the partial data already on disk.
		file.seek(bytesDownloaded);
		double nextProgress = 0.0;
		while ((len = input.read(buffer)) > 0) {
			file.write(buffer, 0, len);
			bytesDownloaded += len;
			// Progress is measured against the full compressed size and reported once it rises by
			// more than one point. Example: with 100000 bytes, the first 1024-byte read gives
			// 0.01024 and is reported.
			double progress = bytesDownloaded / ((double) itinerary.getCompressSize() + 0.0);
			if (progress - nextProgress > 0.01) {
				updateState(Status.Downing, "正在下载...", progress);
				nextProgress = progress;
			}
			if (paused) {
				updateState(Status.Pause, "暂停下载");
				file.close();
				// The partial file is kept, so a later startDownload resumes from its length.
				return false;
			}
		}
		updateState(Status.Downing, "正在下载...", 1.0);
		updateState(Status.Downfinish, "下载完成", 1.0);

		input.close();
		file.close();
		// Status 3 lets a later run skip the transfer.
		itinerary.status = 3;
		new ItineraryZipDatabase().update(itinerary);
		return true;
	}
	/**
	 * A missing or empty file fails the check. A blank or "null" expected value passes without
	 * hashing. Otherwise the trimmed expected value must equal the Md5Util result exactly, and an
	 * IOException counts as failure. The check also posts a Downfinish message.
	 */
	public boolean verifyMd5(){
		boolean flag = false;
		if (new File(savePath).length() != 0) {
			updateState(Status.Downfinish,
					"正在验证文件MD5值");
			if (TextUtils.isEmpty(itinerary.getMd5Value())
					|| "null".equals(itinerary.getMd5Value()
							.trim())) {
				flag = true;
			} else {
				try {
					String md5 = Md5Util
							.md5File(new File(savePath));
					if (itinerary.getMd5Value().trim()
							.equals(md5)) {
						flag = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * Each call builds a new DownloadProgress, so a notifier never sees a half-written one. The
	 * notifier reads task.state when it runs, so it may deliver a later state. Progress -1 means
	 * no bar.
	 */
	public void updateState(final Status status, final String msg, final double progress) {
		if (status == Status.Error || status == Status.DeCompressError) {
			failed = true;
		}
		this.state = new DownloadProgress();
		this.state.status = status;
		this.state.message = msg;
		this.state.progress = progress;
		listeners.dirty = true;
		new ListenerNotifier(this).start();
	}

	public void updateState(final Status status, final String msg) {
		updateState(status, msg, -1);
	}

	/**
	 * Replays the current state to every listener so a newcomer learns where the task is.
	 */
	public void addListener(DownloadListener listener) {
		if (listener != null) {
			listeners.addListener(listener);
			if (state != null)
				updateState(state.status, state.message, state.progress);
		}
	}

	public ListenerList getListeners() {
		return listeners;
	}

	/**开始下载
	 */
	@Override
	public void onSuccess(ResponseData data) {
		// Calling start() here throws if startDownload has already started this thread.
		updateState(Status.Downing, "开始下载", 0.0);
		httpEntity = data.httpEntity;
		start();
	}

	@Override
	public void onError(ResponseData data) {
		updateState(Status.Error, data.errorMsg);
	}

	@Override
	public boolean equals(Object obj) {
		// Two tasks are equal when their itineraries are equal; a task with a null itinerary
		// equals nothing.
		if (obj == null || !(obj instanceof ZipDownloadTask)) {
			return false;
		}
		boolean flag = false;
		ZipDownloadTask other = (ZipDownloadTask) obj;
		if (this.itinerary != null) {
			flag = itinerary.equals(other.itinerary);
		}
		return flag;
	}

	public void pause() {
		// Only sets the flag; running loops stop after their current buffer.
		paused = true;
	}

	/**
	 * Streams the entries in order and copies file contents in 1 KB chunks, creating parent
	 * folders as needed. The percent is bytes written times 100 over the original size, and here
	 * progress is on a 0 to 100 scale. Updates fire only when it rises by at least 2. Example: for
	 * 1000000 bytes, the first update comes at 20480 bytes (2%). A pause returns false.
	 */
	public boolean unzip(String zipFileString, String outPathString) throws IOException {
		int percent = 0;
		File file = new File(zipFileString);
		FileInputStream inputStream = new FileInputStream(file);
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		ZipEntry zipEntry;
		String fileName;
		int len;
		int readByte = 0;
		while ((zipEntry = zipInputStream.getNextEntry()) != null) {
			fileName = zipEntry.getName();
			if (zipEntry.isDirectory()) {
				// 获取部件的文件夹名
				fileName = fileName.substring(0, fileName.length() - 1);
				File folder = entryFile(outPathString, fileName);
				folder.mkdirs();
			} else {
				File outFile = entryFile(outPathString, fileName);
				if (!outFile.getParentFile().exists()) {
					outFile.getParentFile().mkdirs();
				}
				outFile.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];
				while ((len = zipInputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
					readByte += len;
					if(paused)
						return false;
					int nextPercent = (int) (readByte * 100.0f / itinerary.getOriginalSize());
					if (nextPercent - percent > 1) {
						updateState(Status.Decompress, "正在解压中", nextPercent);
						percent = nextPercent;
					}
					fileOutputStream.flush();
				}
				fileOutputStream.close();
			}
		}
		zipInputStream.close();
		return true;
	}

	/**
	 * Both paths are canonicalized, and the target must be the base itself or lie under base plus
	 * separator. Example: base /x/out with entry "../y" resolves to /x/y and throws; the separator
	 * also keeps /x/out2 from matching.
	 */
	private static File entryFile(String outPathString, String fileName) throws IOException {
		String basePath = new File(outPathString).getCanonicalPath();
		File target = new File(outPathString + File.separator + fileName);
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry outside target directory: " + fileName);
		}
		return target;
	}
	
	public void resetSavePath() {
		// Rebuilds the same path as buildFilePath, then deletes the zip on a thread that is not
		// joined.
		savePath = new StringBuilder(AppPaths.ROOT_DIR).append("/").append(PreferenceUtils.getPhone(OneByOneTravelApplication.instance))
				.append(AppPaths.downloadDir)
				.append(itinerary.getDownloadUrl().substring(itinerary.getDownloadUrl().lastIndexOf("/"))).toString();
		FileDeleter fileDeleter = new FileDeleter(savePath);
		fileDeleter.start();
	}
}
