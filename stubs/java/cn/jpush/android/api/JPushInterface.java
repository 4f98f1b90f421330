package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush client SDK, for a push service that can't be had: it keeps the settings,
 * alias and tags the app gives it, and names the broadcasts, with their extras, that deliver a
 * notification to the app's receiver (something else, such as the launcher, sends them).
 */
public class JPushInterface {

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** The notification's custom fields, as a JSON object string. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static boolean debugMode;
	private static Context context;
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		JPushInterface.context = context.getApplicationContext();
	}

	/** A null alias or tag set leaves the kept one as it is; an empty one clears it. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = tags;
		}
	}

	/** The alias the app set last, "" once cleared; null before any was set. */
	public static String getAlias() {
		return alias;
	}
}
