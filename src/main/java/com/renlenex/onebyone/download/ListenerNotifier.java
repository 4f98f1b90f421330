/*
 * Thread that passes the task's current state to its listeners, keeping callbacks off the updating
 * thread.
 */
package com.renlenex.onebyone.download;

class ListenerNotifier extends Thread {
	final ZipDownloadTask task;
	ListenerNotifier(ZipDownloadTask task) {
		super();
		this.task = task;
	}
	@Override
	public void run() {
		super.run();
		task.getListeners().notifyListeners(task.state);
	}
}
