package com.renlenex.onebyone.download;

/**下载监听
 *
 */
public interface DownloadListener {

	/**
	 * 状态改变
	 * 
	 * @param listenerList 监听列表
	 * @param state 下载状态
	 */
	void onStatusChanged(ListenerList listenerList, DownloadProgress state);
}
