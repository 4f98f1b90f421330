/*
 * Shows the instruction page in the layout's WebView. Views are looked up and the WebView is
 * configured and reloaded in onResume, not onCreate, so every resume reloads the page. The back
 * key first walks back through the WebView's history. It is handled by the activity only when
 * there is no page to go back to.
 */
package com.renlenex.onebyone.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.NetworkUtils;

public class ReferenceActivity extends BaseFragmentActivity {

    private TextView titleView;
    private WebView webView;
    private WebSettings webSettings;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reference_activity);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        setupWebView();
    }
    
    /**
     * This method is used to initialize views.
     */
    private void initViews(){
        titleView = (TextView) findViewById(R.id.currText);
        titleView.setText(getResources().getString(R.string.reference));
        webView = (WebView) findViewById(R.id.reference_content);
        // The loading indicator is shown on each resume, just before the page reloads.
        showLoading();
    }

    /**
     * This method is used to initialize the WebView of this activity.
     */
    private void setupWebView(){
        webSettings = webView.getSettings();
        // JavaScript is enabled for this page.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ReferenceChromeClient(this));
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getApplicationContext()
                .getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        // Online uses LOAD_NO_CACHE, so every load fetches fresh content. Offline falls back to
        // any cached copy.
        if (NetworkUtils.isNetworkAvailable()) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.loadUrl("http://app.example/support/instruction");
        webView.setWebViewClient(new ReferenceWebViewClient(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // The cache mode is chosen again before going back, because connectivity may have
            // changed since the page loaded.
            if (NetworkUtils.isNetworkAvailable()) {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            webView.goBack();
            // Returning true consumes the back key, so the activity stays open while history
            // remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
