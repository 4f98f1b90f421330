/*
 * Web view client for the reference page: a load error shows a short failure toast, and each
 * finished page load hides the activity's loading indicator.
 */
package com.renlenex.onebyone.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class ReferenceWebViewClient extends WebViewClient {

    final ReferenceActivity activity;
    
    ReferenceWebViewClient(ReferenceActivity activity) {
        this.activity = activity;
    } 

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // The error code, description and URL are not shown; the toast text is fixed.
        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();  
    }  

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);  
        activity.hideLoading();
    }  

}
