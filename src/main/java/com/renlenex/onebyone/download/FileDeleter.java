/*
 * Background thread that removes a path by running rm -rf and then walking it with
 * deleteRecursively. It repeats both while the path still exists, for at most eleven rounds (cnt 0
 * through 10).
 */
package com.renlenex.onebyone.download;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**递归删除路径下所有文件
 *
 */
public class FileDeleter extends Thread{
	String path;
	public FileDeleter(String path) {
		this.path = path;
	}
	@Override
	public void run() {
		super.run();
		if(!TextUtils.isEmpty(path)){
			File file = new File(path);
			int cnt = 0;
			while (file.exists() && cnt <=  10) {
				try {
					Runtime.getRuntime().exec(new String[] { "rm", "-rf", path });
				} catch (IOException e) {
					e.printStackTrace();
				}
				deleteRecursively(file);
				cnt++;
			}
		}
	}
	
	public void deleteRecursively(File file){
		if (file != null && file.exists()) {
			// The delete happens at once; deleteOnExit only matters if the file remains.
			if (file.isFile()) {
				file.delete();
				file.deleteOnExit();
			} else {
				File[] children = file.listFiles();
				// A directory's children are removed before the directory itself, and a null child
				// ends the walk.
				if (children != null && children.length >= 1) {
					for (File child : children) {
						if(child == null)
							return;
						deleteRecursively(child);
					}
					file.delete();
				}
			}
		}
	}

}
