package com.renlenex.onebyone.data.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.map.CoordinateUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture into an ImageView off the main thread. A full URL is fetched; any other path is
 * read from the current itinerary's offline folder (CoordinateUtil.getLocalPath), or an existing
 * absolute file, and else fetched from the picture host. Only the last path asked for a
 * view is set on it, so a recycled list row keeps its own picture.
 */
public class AsyncImageLoad {

	private static final String TAG = "AsyncImageLoad";
	private static final String IMAGE_HOST = "http://image.host.example";
	private static AsyncImageLoad instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public static synchronized AsyncImageLoad getIntance() {
		if (instance == null) {
			instance = new AsyncImageLoad();
		}
		return instance;
	}

	/**
	 * cb, when given, gets the bitmap on the main thread after it is set on the view.
	 */
	public void loadImage(final String path, final ImageView view, final ImageCallBack cb) {
		if (TextUtils.isEmpty(path) || view == null) {
			return;
		}
		synchronized (pending) {
			pending.put(view, path);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(path);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							if (!path.equals(pending.get(view))) {
								return;
							}
							pending.remove(view);
						}
						view.setImageBitmap(bitmap);
						if (cb != null) {
							cb.callback(bitmap);
						}
					}
				});
			}
		});
	}

	public void loadImageType(String url, ImageView view, ImageData data) {
		loadImage(url, view, null);
	}

	private Bitmap load(String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return fetch(path);
		}
		File local = new File(CoordinateUtil.getLocalPath(path));
		if (!local.exists()) {
			local = new File(path);
		}
		if (local.isFile()) {
			return BitmapFactory.decodeFile(local.getPath());
		}
		return fetch(IMAGE_HOST + (path.startsWith("/") ? path : "/" + path));
	}

	private Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				AppLog.warn(TAG, "status " + conn.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			AppLog.warn(TAG, "load failed: " + url + ", " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The picture and its kind, as a screen hands them to loadImageType.
	 */
	public static class ImageData {
		public Object data;
		public int type;

		public ImageData(Object data, int type) {
			this.data = data;
			this.type = type;
		}
	}
}
