/*
 * Gson target for a sales-records reply: sale is the total amount shown on screen, and records is
 * the page of entries.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.renlenex.onebyone.data.model.SalesRecordsInfo;
import com.renlenex.onebyone.data.model.proguard;

import java.util.ArrayList;

public class SalesRecordsResponse extends proguard {

    public int sale;
    public ArrayList<SalesRecordsInfo> records;
}
