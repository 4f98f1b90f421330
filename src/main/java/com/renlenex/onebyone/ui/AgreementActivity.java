/*
 * Shows the usage agreement in a WebView that is created in code, and picks the footer controls
 * from the intent action. When opened from navigation, only the already-agreed layout is shown.
 * When opened from login, the agree and disagree buttons are shown, and their listeners receive
 * this activity. In that case the back key is also swallowed, so the page can only be left through
 * one of those buttons. logout() tears down the whole session and returns to LoginActivity.
 */
package com.renlenex.onebyone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.ItineraryDatabase;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.download.DownloadManager;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.travel.service.CurrentItineraryService;
import com.renlenex.onebyone.travel.service.GPS;
import com.renlenex.onebyone.travel.service.GPSService;
import com.renlenex.onebyone.travel.service.GPlayService;
import com.renlenex.onebyone.ui.login.LoginActivity;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.PushAliasUtils;

/**
 * This class displays the agreement page.
 */
public class AgreementActivity extends BaseFragmentActivity {

    /**
     * The intent action, read in onCreate and checked again in onKeyDown to decide whether back is
     * blocked.
     */
    private String action = null;
    private TextView titleView;
    private TextView agreeButton;
    private TextView disagreeButton;
    ResponseListener responseListener = new AgreementResponseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agreement_layout);
        // The loading indicator is shown before the WebView is created and starts loading.
        showLoading();
        titleView = (TextView) findViewById(R.id.currText);
        titleView.setText("海游使用协议");
        setupWebView();
        action = getIntent().getAction();
        // Actions are matched case-insensitively. An action that matches neither string leaves
        // both footer layouts hidden.
        if (action.equalsIgnoreCase("com.formnavigation.totreatyactivity")) {
            findViewById(R.id.agreed_layout).setVisibility(View.VISIBLE);
        } else if (action.equalsIgnoreCase("com.fromlogin.totreatyactivity")) {
            // Opened from login: the user has not agreed yet, so the agree and disagree pair is
            // shown and wired to this activity.
            findViewById(R.id.goagree_layout).setVisibility(View.VISIBLE);
            disagreeButton = (TextView) findViewById(R.id.disagree_btn);
            disagreeButton.setOnClickListener(new AgreementRefuseClickListener(this));
            agreeButton = (TextView) findViewById(R.id.agree_treaty_btn);
            agreeButton.setOnClickListener(new AgreeClickListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only on the login path, which forces a choice on the agreement; every
        // other path uses the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (action.equalsIgnoreCase("com.fromlogin.totreatyactivity"))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The logout request is built from the stored login type and phone and issued first. Only
     * after that are the application, downloads and itinerary database torn down.
     */
    final void logout(){
        String phone = PreferenceUtils.getPhone(this);
        request(GenerateRequest.getLogoutRequest(PreferenceUtils.getLoginType(this), phone));
        OneByOneTravelApplication.instance.shutdown();
        DownloadManager.getInstance().cancelAll();

        // database destroy
        new ItineraryDatabase().destroy();

        PushAliasUtils.clearAlias(this);

        // Local session state is reset: the login flag becomes false and rescue_status is stored
        // as an empty string.
        PreferenceUtils.setLogin(this, false);
        PreferenceUtils.putString(getApplication(),
                "rescue_status", "");
        // Login is opened with the navigation action rather than the login one.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.setAction("com.formnavigation.tologinactivity");
        startActivity(intent);
        // Stored itinerary and user preferences are cleared. All three location and play services
        // are stopped before this activity finishes.
        CurrentItineraryService.clearItineraryPrefs();
        CurrentItineraryService.clearUserPrefs();
        stopService(new Intent(this, GPlayService.class));
        stopService(new Intent(this, GPSService.class));
        stopService(new Intent(this, GPS.class));
        finish();
    }

    /**
     * The WebView is not inflated; it is built here and appended as the last child of root_layout.
     */
    private void setupWebView(){
        ViewGroup rl = (ViewGroup) findViewById(R.id.root_layout);
        WebView webV =  new WebView(this);
        rl.addView(webV);
        webV.setWebChromeClient(new AgreementChromeClient(this));
        final WebSettings settings = webV.getSettings();
        settings.setDomStorageEnabled(true);
        // App cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, stored in the application's cache
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().
                getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Online uses the normal cache rules. Offline uses LOAD_CACHE_ELSE_NETWORK, so a cached
        // copy is shown even if it is stale.
        if(NetworkUtils.isNetworkAvailable()){
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webV.loadUrl("http://app.example/agreement");
        webV.setWebViewClient(new AgreementWebViewClient(this));
    }
}
