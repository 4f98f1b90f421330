/*
 * Process-wide key/value store backed by a Properties file named config in the app's private
 * config directory. Each read reloads the whole file, and setValue reloads it, changes one key and
 * rewrites the file, so nothing is cached between calls.
 */
package com.renlenex.onebyone.travel;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ConfigStore {
	private static ConfigStore instance;

	private Context context;

	public static ConfigStore getInstance(Context context) {
		// The first caller's context is kept for every later call. This lazy check is not
		// synchronized.
		if (instance == null) {
			instance = new ConfigStore();
			instance.context = context;
		}
		return instance;
	}

	public String getValue(String key) {
		Properties props = load();
		return props != null ? props.getProperty(key) : null;
	}

	public Properties load() {
		Properties props = new Properties();
		FileInputStream inStream = null;
		try {
			File dirConf = context.getDir("config", Context.MODE_PRIVATE);
			inStream = new FileInputStream(dirConf.getPath() + File.separator + "config");
			// A missing or unreadable file is ignored and an empty Properties is returned, so
			// getValue yields null.
			props.load(inStream);
		} catch (Exception e) {
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	private void save(Properties properties) {
		FileOutputStream outStream = null;
		try {
			File dirConf = context.getDir("config", Context.MODE_PRIVATE);
			File conf = new File(dirConf, "config");
			outStream = new FileOutputStream(conf);
			// store writes the full set, with a timestamp header line even though the comment is
			// null.
			properties.store(outStream, null);
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outStream.close();
			} catch (Exception e) {
			}
		}
	}

	public void setValue(String key, String value) {
		Properties props = load();
		props.setProperty(key, value);
		save(props);
	}
}
