/*
 * Gson model holding only the optStatus code of an operation reply.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.renlenex.onebyone.data.model.proguard;

public class OptStatusData extends proguard {
	public int optStatus;
}
