/*
 * Gson model of a network-flow reply: free and paid flow totals with their remaining amounts, the
 * bound device number, and the available and opened product lists.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.renlenex.onebyone.data.model.NetWorkFlowProduceInfo;
import com.renlenex.onebyone.data.model.proguard;

import java.util.ArrayList;

public class NetWorkFlowData extends proguard {
	public int freeNetFlow;
	public int remainFreeNetFlow;
	public int paidNetFlow;
	public int remainPaidNetFlow;
	public String deviceNo;
	public ArrayList<NetWorkFlowProduceInfo> products;
	public ArrayList<NetWorkFlowProduceInfo> openedProducts;
}
