/*
 * Computes MD5 digests of files and formats byte arrays as lowercase hex. All calls share one
 * static MessageDigest, so md5File resets it before hashing and relies on calls not overlapping.
 */
package com.renlenex.onebyone.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5加密工具类
 */
public class Md5Util {

	protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Created once in the static block. If MD5 is unavailable, the exception is only printed and
	 * the field stays null.
	 */
	protected static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对传入的文件进行md5加密
	 */
	public static String md5File(File file) throws IOException {
		digest.reset();
		InputStream is = new FileInputStream(file);
		byte[] bytes = new byte[1024];
		// Streams the file in 1 KB chunks. The loop ends when read returns -1 at end of file.
		for (int n; (n = is.read(bytes)) > 0;) {
			digest.update(bytes, 0, n);
		}
		is.close();
		return toHex(digest.digest());
	}

	public static String toHex(byte[] digest) {
		return toHex(digest, 0, digest.length);
	}

	private static String toHex(byte[] bytes, int offset, int length) {
		final StringBuffer hex = new StringBuffer(2 * length);
		final int end = offset + length;
		for (int i = offset; i < end; i++) {
			appendHexByte(bytes[i], hex);
		}
		return hex.toString();
	}

	private static void appendHexByte(byte b, StringBuffer hex) {
		// Masking with 0xF0 before the shift keeps negative bytes in range. For example,
		// (byte)0xA7 gives the indexes 0xA and 0x7, which produce "a7".
		char c1 = HEX_DIGITS[(b & 0xF0) >> 4];  
		char c2 = HEX_DIGITS[b & 0xF];
		hex.append(c1).append(c2);
	}
}
