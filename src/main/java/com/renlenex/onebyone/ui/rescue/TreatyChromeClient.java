/*
 * Chrome client that lets the app cache grow: when the limit is reached, the new quota is twice
 * the required size, so 3 MB needed gives 6 MB.
 */
package com.renlenex.onebyone.ui.rescue;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class TreatyChromeClient extends WebChromeClient {
    final TreatyActivity activity;

    TreatyChromeClient(TreatyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater){
        quotaUpdater.updateQuota(requiredStorage * 2); // 双倍扩容
    }
}
