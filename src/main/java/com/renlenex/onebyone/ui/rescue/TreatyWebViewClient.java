/*
 * WebView client for the terms page: a load error shows a short failure toast, and a finished page
 * hides the activity's loading indicator.
 */
package com.renlenex.onebyone.ui.rescue;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class TreatyWebViewClient extends WebViewClient {
    final TreatyActivity activity;

    TreatyWebViewClient(TreatyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideLoading();
    }
}
