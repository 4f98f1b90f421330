/*
 * Sets and clears the push SDK alias for this device. An alias must be one or more CJK ideographs,
 * ASCII letters, digits or underscores. Debug builds prefix every alias with "test_".
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.regex.Pattern;

import com.renlenex.onebyone.config.AppConfig;
import com.renlenex.onebyone.log.AppLog;

public class PushAliasUtils {
	public static boolean isValidAlias(String input) {
		// The range U+4E00 to U+9FA5 covers the common CJK unified ideographs. The "+" anchored at
		// both ends rejects empty strings and any other character, such as "-" or a space.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA5_a-zA-Z0-9]+$");
		return p.matcher(input).matches();
	}

	public static void setAlias(Context context, String alias) {
		if (AppConfig.isDebug) {
			// The prefix is added before the emptiness check, so in debug builds an empty alias
			// becomes "test_" and is still set.
			alias = "test_" + alias;
		}
		if (!TextUtils.isEmpty(alias)) {
			if (!isValidAlias(alias))
				return;
			AppLog.log("MSG", "setJpushAlias----->" + alias);
			JPushInterface.setAliasAndTags(context, alias, null);
		}
	}

	public static void clearAlias(Context context) {
		// In debug builds this sets the bare "test_" prefix instead of an empty alias. Tags are
		// passed as null in both builds.
		String alias = AppConfig.isDebug ? "test_" : "";
		JPushInterface.setAliasAndTags(context, alias, null);
	}
}
