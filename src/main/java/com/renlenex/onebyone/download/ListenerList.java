/*
 * Listener set for one task that delivers only when it is marked dirty. The task sets dirty on
 * each state change. notifyListeners copies the list and clears the flag under the lock, then
 * calls the listeners outside it, so callbacks may add or clear listeners. Changes that pile up
 * before a notifier runs can collapse into one call.
 */
package com.renlenex.onebyone.download;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听管理
 *
 */

public class ListenerList {

	/** 下载监听列表 */
	List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	/** 监听数据是否改变 */
	boolean dirty = false;

	public ListenerList() {
		super();
	}

	/**
	 * 添加下载监听
	 * 
	 * @param listener
	 */
	public void addListener(DownloadListener listener) {
		// Nulls are rejected, and a listener already present (by equals) is not added twice.
		if (listener == null) {
			throw new NullPointerException();
		}
		synchronized (this) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * 清除过时信息
	 */
	protected void clearDirty() {
		this.dirty = false;
	}

	/**
	 * 清除监听
	 * 
	 */
	public synchronized void clearListeners() {
		listeners.clear();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void notifyListeners(DownloadProgress state) {
		DownloadListener[] finalListeners = null;
		synchronized (this) { // protect across contexts
			// When another notifier has already consumed the dirty flag, this call delivers
			// nothing.
			if (isDirty()) {
				clearDirty();
				finalListeners = new DownloadListener[listeners.size()];
				listeners.toArray(finalListeners);
			}
		}
		if (finalListeners != null) {
			for (DownloadListener listener : finalListeners) {
				listener.onStatusChanged(this, state);
			}
		}
	}

}
