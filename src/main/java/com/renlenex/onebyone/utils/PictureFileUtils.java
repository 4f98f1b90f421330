/*
 * Builds storage paths for scenic-area and sight pictures from their ID strings and writes image
 * data to files. The `saveBitmap` method stores a bitmap as JPEG at a given path, and
 * `copyStreamToFile` copies any input stream to a file. The path builders rely on fixed character
 * positions inside the IDs. Sight paths add a folder from `CoordinateUtil` plus an index parsed
 * from the sight ID.
 */
package com.renlenex.onebyone.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.log.Logger;
import com.renlenex.onebyone.map.CoordinateUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureFileUtils {
    private static final String tag =  PictureFileUtils.class.getSimpleName();
    
    
    /**
     * 把网络流保存到本地文件中
     *
     **/
    public static void copyStreamToFile(InputStream is, File filePath) throws IOException {
        FileOutputStream fos = new FileOutputStream(filePath);
        byte[] buf = new byte[4096];
        while (true) {
            int len = is.read(buf);
            if (len <= 0) {
                break;
            }
            fos.write(buf, 0, len);
        }
        fos.close();
        is.close();
    }
    
    /**
     * 根据ScenicId构建存放图片的路径
     */
    public static String buildPathFromId(String scenicId) {
        String fullDir = null;
        if (TextViewUtils.isBlank(scenicId)) {
            Logger.error(tag, null, "scenicId=" + scenicId + ", please check your code!");
        } else {
            String year = "/" + scenicId.substring(0, 4);
            String month = "/" + scenicId.substring(4, 6);
            String day = "/" + scenicId.substring(6, 8);
            String id = "/" + scenicId.substring(8, scenicId.length());
            fullDir = new StringBuffer().append(year).append(month).append(day).append(id).toString();
        }
        return fullDir;
    }

    /**
     * Returns early, saving nothing, when `NetworkUtils` reports no network. The method is
     * synchronized on the class, so saves run one at a time. Missing parent folders are created
     * first.
     */
    public static synchronized void saveBitmap(Bitmap bitmap, String url) {
    	// 无网络连接，则不缓存图片
        if(!NetworkUtils.isNetworkAvailable()) {
			AppLog.warn(tag, "没有可用的网络连接!");
			return ;
		}
        File pictureFile = new File(url);
        File pictureDir = pictureFile.getParentFile();
        synchronized (pictureDir) {
            // 如果文件夹不存在，创建它
            if (!pictureDir.exists()) {
                pictureDir.mkdirs();
            }
            try {
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(pictureFile));
                // Writes JPEG at quality 80. The stream is flushed and closed whether or not
                // `compress` succeeds.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
                    bos.flush();
                    bos.close();
                } else {
                    bos.flush();
                    bos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The sight ID must start with the scenic ID. The remaining suffix is parsed as the index, and
     * -1 is used if it isn't a number. Example: scenic "S1" and sight "S17" give index 7, so the
     * result is the coordinate path plus "/7/".
     */
    private static String buildSubPath(String scenicId, String sightId) {
        String sightCoordinatePath = CoordinateUtil.buildCoordinatePath(scenicId);

        // get the sight index
        int index = SafeIntParser.parseIntSafe(sightId.substring(scenicId.length()));

        // parent dir for images of the sight
        sightCoordinatePath += "/" + index + "/";

        return sightCoordinatePath;
    }
    
    public static String buildPicPath(Sight sight) {
        
        String subFolder = buildSubPath(sight.scenicId, sight.sightId);

        // Full-size picture: the sight folder plus "<sightId>_466-282.jpg".
        return subFolder + sight.sightId + "_466-282.jpg";
    }
    
    /**
     * 构建sight的缩略图路径，缩略图名称为 sightId_152-152.jpg
     */
    public static String buildThumbnailPath(Sight sight) {
        String subFolder = buildSubPath(sight.scenicId, sight.sightId);

        return subFolder + sight.sightId + "_152-152.jpg";
    }
    
    /**
     * Needs at least 14 characters; otherwise it logs a warning and returns null. Example:
     * "20150312110100xyz" gives "/2015/03/12/110100/20150312110100_466-282.jpg" when the separator
     * is "/".
     */
    public static String getPicPath(String scenicId) {
        String path = null;
        if (TextViewUtils.isBlank(scenicId) || TextUtils.isEmpty(scenicId)
                || scenicId.length() < 14) {
            AppLog.warn(tag, "getPicPath()----> 景区ID不能为空!");
        } else {
            String year = File.separator + scenicId.substring(0, 4);
            String month = File.separator + scenicId.substring(4, 6);
            String day = File.separator + scenicId.substring(6, 8);
            String city = File.separator + scenicId.substring(8, 14);
            String dir = new StringBuilder()
                    .append(year)
                    .append(month)
                    .append(day)
                    .append(city)
                    .append(File.separator)
                    .toString();
            
            path = new StringBuilder().append(dir).append(scenicId.substring(0, 14))
                    .append("_466-282.jpg")
                    .toString();
        }
        return path;
    }
}
