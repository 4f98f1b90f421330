/*
 * Reports whether a byte count fits in the free space of external storage, computed as available
 * blocks times block size.
 */
package com.renlenex.onebyone.download;

import android.os.Environment;
import android.os.StatFs;

/**磁盘空间检测
 *
 */

public class DiskSpaceChecker {
	protected static boolean hasEnoughSpace(long size) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		@SuppressWarnings("deprecation")
		long blockSize = stat.getBlockSize();
		@SuppressWarnings("deprecation")
		long availableBlocks = stat.getAvailableBlocks();
		// Strict comparison: a size exactly equal to the free bytes returns false.
		if (size < availableBlocks * blockSize) {
			return true;
		}
		return false;
	}
	
}
