/*
 * Holds one process's user, pid, parent pid and name as strings; toString prints them as key=value
 * pairs.
 */
package com.renlenex.onebyone.travel.service;

class ProcessInfo {
	/** 用户名 */
	public String userName;

	/** 进程id */
	public String pid;

	/** 父进程id */
	public String ppid;

	/** 进程名 */
	public String processName;

	public String toString() {
		return "user=" + userName + " pid=" + pid + " ppid=" + ppid + " name="
				+ processName;
	}
}
