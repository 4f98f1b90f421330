/*
 * Chrome client for the reference page's web view; its one override answers the app-cache quota
 * being reached.
 */
package com.renlenex.onebyone.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class ReferenceChromeClient extends WebChromeClient {

    final ReferenceActivity activity;
    
    ReferenceChromeClient(ReferenceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,  
            WebStorage.QuotaUpdater quotaUpdater)  
    {  
            // Grants twice the space asked for, so a page that needs 5 MB gets a 10 MB quota.
            quotaUpdater.updateQuota(spaceNeeded * 2);  
    } 

}
