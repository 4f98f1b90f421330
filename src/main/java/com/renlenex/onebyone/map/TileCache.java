package com.renlenex.onebyone.map;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Tiles of the map in memory by file name, shared by the UI thread and the download threads, and
 * bounded in bytes: the least recently used tiles go first.
 */
public class TileCache {

	private static final TileCache instance = new TileCache();

	private final LruCache<String, Bitmap> bitmaps;

	private TileCache() {
		int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		bitmaps = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static TileCache getInstance() {
		return instance;
	}

	public Bitmap get(String fileName) {
		return bitmaps.get(fileName);
	}

	/** A tile that could not be decoded (null) is not kept. */
	public void put(String fileName, Bitmap bitmap) {
		if (bitmap != null) {
			bitmaps.put(fileName, bitmap);
		}
	}
}
