/*
 * Makes sure a database file exists at AppPaths.DB_PATH by copying the bundled tmp.db asset there
 * when it is missing. The same check runs either on a background thread through the AsyncTask or
 * synchronously through initDatabaseIfMissing, which also reports whether it copied. Without
 * external storage nothing is copied and a short toast is shown. copyAsset reads through
 * OneByOneTravelApplication.appContext, so the application must be created first.
 */
package com.renlenex.onebyone.travel;

import android.os.AsyncTask;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 初始化db
 * 
 */
public class DbInitTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		AppLog.debug("MSG", "DBInitTask start:doInBackground------");

		if (NetworkUtils.isSdCardAvailable()) {
			File tmpDb = new File(AppPaths.DB_PATH);
			// An existing file is never overwritten, so a changed bundled tmp.db is not copied
			// again.
			if (!tmpDb.exists()) {
				// 创建数据库文件的路径
				File parentf = tmpDb.getParentFile();
				parentf.mkdirs();

				// 把默认的数据库文件复制到新创建的位置
				copyAsset("tmp.db", AppPaths.DB_PATH);
			}
		} else {
			// sdcard没有挂载
			UtilToast.showShortToast(R.string.sdcard_error);
		}
		return null;
	}

	
	/**
	 * Returns true only when the file was missing and a copy was attempted, and false when it
	 * already exists or storage is unavailable.
	 */
	public static boolean initDatabaseIfMissing() {
		if (NetworkUtils.isSdCardAvailable()) {
			File tmpDb = new File(AppPaths.DB_PATH);
			if (!tmpDb.exists()) {
				//如果不存在，创建数据库文件的路径
				File parentf = tmpDb.getParentFile();
				parentf.mkdirs();
				// 把默认的数据库文件复制到新创建的位置
				copyAsset("tmp.db", AppPaths.DB_PATH);
				return true;
			}
		} else {
			// sdcard没有挂载
			UtilToast.showShortToast(R.string.sdcard_error);
		}
		return false;
	}
	
	
	public static void copyAsset(String assetName, String toFile) {
		try {
			InputStream myInput = OneByOneTravelApplication.appContext.getAssets().open(assetName);
			// The copy streams in 1 KB chunks. read returns -1 at end of stream, and each pass
			// writes only length bytes, so a final partial chunk of 300 bytes writes just 300.
			byte[] buffer = new byte[1024];
			int length;
			File tmp = new File(toFile);
			if (!tmp.exists()) {
				tmp.getParentFile().mkdirs();
			}
			FileOutputStream myOutput = new FileOutputStream(toFile);
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (FileNotFoundException e) {
			// Failures are only printed, so callers cannot tell whether the copy succeeded.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
