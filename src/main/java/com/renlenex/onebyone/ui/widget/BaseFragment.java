/*
 * Base fragment that gives subclasses a loading dialog created on first use, an onLoad hook that
 * runs on every onResume, and sendRequest, which passes a listener and request to the application
 * instance's sendPost.
 */
package com.renlenex.onebyone.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;

public abstract class BaseFragment extends Fragment {

    public String title;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The dialog is created once with the loading text and is reused on later calls.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            String msg = getResources().getString(R.string.loading);
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    /**
     * Call only after showProgress, since progressDialog stays null until then.
     */
    public void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * 在onResume中调用的钩子函数，子类可以在此进行一些操作。
     */
    public void onLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        onLoad();
    }

    public void sendRequest(ResponseListener listener, Request request) {
        OneByOneTravelApplication.instance.sendPost(listener, request);
    }

}
