/*
 * Hosts the rescue screen and swaps in one of three status fragments according to an integer
 * rescue type. If the network is available, onCreate requests the status from the server with
 * command 8121 and the stored phone number. Otherwise it reads the last status cached under
 * "rescue_status". RescueActivityListener caches a successful reply and calls loadLocalStatus, so
 * both paths end in showFragment. Fragments later call onRescueTypeChanged to switch directly.
 */
package com.renlenex.onebyone.ui.rescue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.widget.TitleBar;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

/**
 * 救援首页
 */
public class RescueActivity extends BaseFragmentActivity implements RescueTypeListener{

    TitleBar titleBar;
    /**
     * Shared with RescueActivityListener, which uses it to convert and store replies.
     */
    Gson gson = new Gson();

    /**
     * 0 selects the unpurchased fragment, 1 the rescuing one, 2 the purchased one; any other value
     * falls back to unpurchased.
     */
    int rescueType;
    RescueStatus status;
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rescue_activity);
        titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.rescue_activity_title);

        if(NetworkUtils.isNetworkAvailable()) {
            requestStatus();
        } else {
            loadLocalStatus();
        }
    }

    /**
     * Created during field initialization, so it already exists when onCreate calls requestStatus.
     */
    ResponseListener responseListener = new RescueActivityListener(this);
    private void showFragment() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RescueStatusFragment fragment = null;
        switch (rescueType) {
            case 0: //未购买
                fragment = new RescueUnpurchasedFragment();
                break;
            case 1://救援ing
                fragment = new RescuingFragment();
                break;
            case 2://已购买
                fragment = new RescuePurchasedFragment();
                break;
            default:
                fragment = new RescueUnpurchasedFragment();
                break;
        }

        if (null != currentFragment) {
            transaction.remove(currentFragment);
        }

        transaction.replace(R.id.root_fragment, fragment);
        currentFragment = fragment;
        // A reply can come after the activity state was saved, where commit() would throw.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 请求救援状态信息
     */
    private void requestStatus() {
        String telephone = PreferenceUtils.getPhone(getApplication());
        RescueRequest request = new RescueRequest(8121, new RescuePhoneParams(this,telephone));
        requestWithListener(responseListener, request);
        showLoading();
    }

    @Override
    public void onRescueTypeChanged(int rescueType) {
        this.rescueType = rescueType;

        showFragment();
    }

    final void loadLocalStatus() {
        String statusString = PreferenceUtils.getString(getApplication(), "rescue_status");
        if(!TextUtils.isEmpty(statusString)) {
            status = gson.fromJson(statusString, RescueStatus.class);
            // The cached resultCode becomes the fragment choice. With nothing cached, rescueType
            // keeps its current value (0 unless changed earlier), so the unpurchased fragment
            // shows.
            rescueType = status.resultCode;
        }
        showFragment();

    }
}
