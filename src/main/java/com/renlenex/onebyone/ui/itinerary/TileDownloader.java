/*
 * Downloads one map tile image over HTTP on whatever thread runs it. The constructor fixes the
 * tile's file name from the view and the map path for MapConfig.current. run fetches the tile,
 * decodes the body into a Bitmap, puts it in the view's tileCache under that file name and posts
 * message 0 to the view's mapHandler so the map is redrawn. When the SD card is available the
 * bitmap is also saved under a cache path derived from the map path.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.log.Logger;
import com.renlenex.onebyone.map.CoordinateUtil;
import com.renlenex.onebyone.map.FlushedInputStream;
import com.renlenex.onebyone.map.MapConfig;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PictureFileUtils;

class TileDownloader implements Runnable {
	final ScenicMapView view;
    
    /** 文件名称 */
    private String fileName;
    /** 图片路径 */
    private String cachePath;
    
    /**
     * 下载指定位置的地图图片
     * @param view
     * @param tileX 
     * @param tileY
     */
    protected TileDownloader(ScenicMapView view, int tileX, int tileY) {
    	this.view = view;
    	// The name and the path are captured here, so a tile queued before MapConfig.current
    	// changes is still fetched from the earlier map's path.
    	fileName = view.getTileFileName(tileX, tileY);
        cachePath = CoordinateUtil.getMapPath(MapConfig.current);
        Logger.debug(ScenicMapView.TAG, view, "fileName=" + fileName);
    }
    
    public void run() {
        download();
    }
    
    private String buildUrl() {
        // Plain concatenation: no separators are added between the host, cachePath and fileName.
        return "http://image.tiles.example" + cachePath + fileName;
    }

    private void download() {
        String url = buildUrl();
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse response = client.execute(get);
            int code = response.getStatusLine().getStatusCode();
            // Only status 200 with an entity is decoded; any other status is just logged, and
            // nothing is cached or redrawn.
            if (code == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream in = null;
                    try {
                        in = entity.getContent();
                        Bitmap bitmap = BitmapFactory.decodeStream(new FlushedInputStream(in));
                        // The bitmap is cached before message 0 is sent, so the redraw triggered
                        // by that message finds the tile in tileCache.
                        view.tileCache.put(fileName, bitmap);
                        Message message = Message.obtain(view.mapHandler, 0);
                        view.mapHandler.sendMessage(message);
                        // Saving comes after the redraw message, so a slow write does not delay
                        // the tile on screen.
                        if(NetworkUtils.isSdCardAvailable()){
                            saveBitmap(bitmap);
                        }
                    } finally {
                        // The stream is closed and the entity consumed even when decoding or
                        // saving throws, which frees the connection.
                        if (in != null) {
                            in.close();
                        }
                        entity.consumeContent();
                    }
                }
            } else {
                Logger.error(ScenicMapView.TAG, view, "Error " + code + " while retrieving bitmap from " + url);
            }
        } catch (IOException e) {
            // Each failure aborts the request, then logs to both Logger and AppLog; nothing is
            // rethrown, so run simply ends.
            get.abort();
            Logger.error(ScenicMapView.TAG, view, "I/O error while retrieving bitmap from " + url);
            AppLog.error(ScenicMapView.TAG, "IOException", e);
        } catch (IllegalStateException e) {
            get.abort();
            Logger.error(ScenicMapView.TAG, view, "Incorrect URL: " + url + ", " + e.getMessage());
            AppLog.error(ScenicMapView.TAG, "IllegalStateException", e);
        } catch (Exception e) {
            get.abort();
            Logger.error(ScenicMapView.TAG, view, "Error while retrieving bitmap from " + url);
            AppLog.error(ScenicMapView.TAG, "Exception", e);
        } finally {
            if ((client instanceof AndroidHttpClient)) {
                ((AndroidHttpClient) client).close();
            }
        }
    }
    
    public void saveBitmap(Bitmap bm) {
        // The file path is getCachePath(cachePath) followed directly by fileName, the same name
        // used as the tileCache key.
        PictureFileUtils.saveBitmap(bm, CoordinateUtil.getCachePath(cachePath) + fileName );
      }
}
