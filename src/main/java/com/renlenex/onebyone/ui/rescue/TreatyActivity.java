/*
 * Shows the insurance terms page in a WebView added to the rescue layout's fragment container. A
 * loading indicator appears at start, and TreatyWebViewClient hides it when the page finishes.
 * TreatyChromeClient answers app cache quota requests.
 */
package com.renlenex.onebyone.ui.rescue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.widget.TitleBar;
import com.renlenex.onebyone.utils.NetworkUtils;

/**
 * 保险条款界面
 */
public class TreatyActivity extends BaseFragmentActivity {

    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rescue_activity);

        showLoading();

        titleBar = new TitleBar(this);
        titleBar.setTitle("保险条款");

        // root_fragment is the container from rescue_activity, reused here to hold the WebView.
        ViewGroup root = (ViewGroup)findViewById(R.id.root_fragment);
        WebView webView = new WebView(this);
        root.addView(webView);

        webView.setWebChromeClient(new TreatyChromeClient(this));
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // The app cache limit starts at 8 MB (8 × 1024 × 1024 bytes), stored in the app's cache
        // directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        // With a network the default cache policy applies; offline, cached content is used when
        // available.
        if (NetworkUtils.isNetworkAvailable()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        }
        webView.loadUrl("http://help.example/support/detail");
        webView.setWebViewClient(new TreatyWebViewClient(this));
    }

}
