/*
 * Singleton queue that runs itinerary zip downloads one at a time. enqueue records status 1 in the
 * database and adds a ZipDownloadTask to the pending list unless one for the same itinerary is
 * already pending or running. startNext then moves the head of the list into the single worker
 * slot. The manager registers itself on every task, so each status other than Downing or
 * Decompress calls startNext, which fills the slot once the worker has failed or terminated.
 * queueLock guards tasks and workers, while tasks take syncLock around clearing and unpacking
 * their output folder.
 */
package com.renlenex.onebyone.download;

import com.renlenex.onebyone.data.db.ItineraryZipDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ItineraryZip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**下载管理
 *
  */
public class DownloadManager implements DownloadListener {

	private static DownloadManager instance = new DownloadManager();

	public List<ZipDownloadTask> tasks = new ArrayList<ZipDownloadTask>();

	/**
	 * One slot, so at most one task runs at a time.
	 */
	public ZipDownloadTask[] workers = new ZipDownloadTask[1];

	/** TaskId -> Listeners */
	public HashMap<String, DownloadListener> listenersById = new HashMap<String, DownloadListener>();

	Object syncLock = new Object();

	/**
	 * Reentrant, so the startNext call made inside enqueue can lock again while enqueue already
	 * holds the lock.
	 */
	Lock queueLock = new ReentrantLock(true);

	/**
	 * Only null after reset(); a fresh, empty manager is then created here without
	 * synchronization.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	private DownloadManager() {
	}

	public void enqueue(ItineraryZip itineraryZip) {
		enqueue(itineraryZip, null);
	}

	public void enqueue(ItineraryZip itineraryZip, DownloadListener listener) {
		// If the database update fails, the method returns before anything is queued or any
		// listener is registered.
		itineraryZip.status = 1;
		try {
			new ItineraryZipDatabase().update(itineraryZip);
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
			return;
		}
		String id = itineraryZip.getItineraryId();
		ZipDownloadTask currentTask;
		queueLock.lock();
		try {
			currentTask = findTask(itineraryZip);

			listenersById.remove(id);
			listenersById.put(id, listener);

			if (currentTask == null) {
				currentTask = new ZipDownloadTask(itineraryZip);
				tasks.add(currentTask);
				startNext();
			}
		} finally {
			queueLock.unlock();
		}
		// Runs outside the lock and replaces the task's listeners: old ones are dropped, then the
		// caller's listener (skipped when null) and the manager are re-added, so status changes
		// keep driving startNext.
		currentTask.getListeners().clearListeners();
		currentTask.addListener(listener);
		currentTask.addListener(this);
	}

	public void startNext() {
		queueLock.lock();
		try {
			for (int i = 0; i < workers.length; i++) {
				if (workers[i] == null
						|| workers[i].failed
						|| workers[i].getState() == Thread.State.TERMINATED) {
					if (workers[i] != null) {
						listenersById.remove(workers[i].itinerary.getItineraryId());
					}
					workers[i] = null;
					// An empty queue leaves the slot null and stops filling any further slots.
					if (tasks.isEmpty()) return;
					workers[i] = tasks.remove(0);
					workers[i].addListener(this);
					// startDownload starts the thread, and a Thread can start only once, so each
					// task object runs at most once.
					workers[i].startDownload();
				}
			}
		} finally {
			queueLock.unlock();
		}
	}

	/**
	 * Matches by itinerary equality, searching pending tasks before workers; callers here hold
	 * queueLock.
	 */
	public ZipDownloadTask findTask(ItineraryZip itinerary) {
		for (ZipDownloadTask task : tasks) {
			if (task.itinerary.equals(itinerary))
				return task;
		}
		for (int i = 0; i < workers.length; i++)
			if (workers[i] != null && workers[i].itinerary.equals(itinerary))
				return workers[i];
		return null;
	}

	/**
	 * 暂停所有下载任务
	 */
	public void cancelAll() {
		queueLock.lock();
		try {
			for (int i = 0; i < workers.length; i++) {
				if (workers[i] != null) {
					// pause sets the flag that the download and unzip loops check after each
					// buffer, and the pending list is then dropped entirely.
					workers[i].pause();
					workers[i].interrupt();
					workers[i] = null;
				}
			}
			tasks.clear();
		} finally {
			queueLock.unlock();
		}
	}

	@Override
	public void onStatusChanged(ListenerList listeners, DownloadProgress state) {
		// Example: a Downing progress tick does nothing, while Pause, Error or Finish ask
		// startNext to refill a slot that is free.
		if (Status.Decompress != state.status && state.status != Status.Downing) {
			startNext();
		}
	}

	public final static void reset() {
		instance = null;
		System.gc();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
