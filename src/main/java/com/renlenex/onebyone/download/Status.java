/*
 * Steps a task reports; Error and DeCompressError mark it failed.
 */
package com.renlenex.onebyone.download;

/**
 * 下载过程<br/>
 * Pause为中断下载<br/>
 * Downing-->Downfinish-->Decompress-->Finish
 */
public enum Status {
	Start, CheckDisk, Connect, Pause,
	Downing,
	Downfinish,
	Decompress,
	Finish,
	Error, DeCompressError
}
