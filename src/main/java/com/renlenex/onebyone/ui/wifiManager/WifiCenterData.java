/*
 * Gson model of the control-center reply: bind count, sales figure, recycle count and the member
 * list, which may be null.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.renlenex.onebyone.data.model.WifiMemeber;
import com.renlenex.onebyone.data.model.proguard;

import java.util.ArrayList;

public class WifiCenterData extends proguard {
	public int bindNum;
	public int sale;
	public int recycleNum;
	public ArrayList<WifiMemeber> members;
}
