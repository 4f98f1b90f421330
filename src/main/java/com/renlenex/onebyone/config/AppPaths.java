package com.renlenex.onebyone.config;

import android.os.Environment;

/**
 * 应用在 SD 卡上的目录和文件。离线包解压到 ROOT_DIR/<手机号>/<行程Id>/，下载的压缩包放在
 * ROOT_DIR/<手机号>/download/。
 */
public class AppPaths {

	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/onebyone";

	/** 下载目录，接在 ROOT_DIR/<手机号> 之后 */
	public static final String downloadDir = "/download";

	/** 预置临时库 tmp.db 复制到的位置 */
	public static final String DB_PATH = ROOT_DIR + "/tmp.db";

	/**
	 * 用户的个人数据库
	 */
	public static String getDefaultPath(String phone) {
		return ROOT_DIR + "/" + phone + "/onebyone.db";
	}
}
