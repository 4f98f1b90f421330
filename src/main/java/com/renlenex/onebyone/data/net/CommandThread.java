/*
 * Runs one command's execute() on a new thread once started.
 */
package com.renlenex.onebyone.data.net;

public class CommandThread extends Thread {
	ICommand cmd;

	public CommandThread(ICommand cmd) {
		this.cmd = cmd;
	}

	@Override
	public void run() {
		super.run();
		cmd.execute();
	}

}
