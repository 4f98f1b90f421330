package com.renlenex.onebyone.download;

/**下载进度
 *
  */
public class DownloadProgress {
	/**状态信息*/
	public Status status;
	/** 下载信息*/
	public String message;
	/**下载进度  -1代表没有进度条*/
	public double progress;

}
