/*
 * Pairs a key's number text with its letter text, as two plain strings.
 */
package com.renlenex.onebyone.data.model;

public class VoipKey {

	/**
	 * 号码
	 */
	public String keyNum;

	/**
	 * 字母
	 */
	public String keyLetter;
}
