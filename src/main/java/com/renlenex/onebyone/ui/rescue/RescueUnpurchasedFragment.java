/*
 * Shows the unpurchased-rescue state with a price and a buy button. On view creation it shows a
 * placeholder price, then the cached status's price, disabling the button for status code 3.
 * BuyClickListener sends the purchase request. BuyResponseListener handles the reply through this
 * fragment's progress methods and listener field.
 */
package com.renlenex.onebyone.ui.rescue;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.PreferenceUtils;

/**
 * 未购买救援险的状态
 */
public class RescueUnpurchasedFragment extends RescueStatusFragment{

    TextView priceView;
    Button buyButton;
    RescueStatus status;
    View.OnClickListener buyClickListener = new BuyClickListener(this);
    ResponseListener responseListener = new BuyResponseListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rescue_fragment,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceView = (TextView)view.findViewById(R.id.buy_price);
        buyButton = (Button)view.findViewById(R.id.btn_buy);

        // The "--" placeholder stays until a cached price is found.
        priceView.setText(Html.fromHtml(getString(R.string.rescue_price,"¥","--")));

        buyButton.setOnClickListener(buyClickListener);

        String statusString = PreferenceUtils.getString(OneByOneTravelApplication.appContext, "rescue_status");
        if(!TextUtils.isEmpty(statusString)) {
            status = new Gson().fromJson(statusString, RescueStatus.class);
            priceView.setText(Html.fromHtml(getString(R.string.rescue_price,"¥",status.price)));
            if(status.resultCode == 3) {
                buyButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onStatusChanged(RescueStatus status) {
        // Codes 0 and 3 only refresh the price; 3 also disables buying.
        if(status.resultCode == 0 || status.resultCode == 3) { //未购买 || 已过期
            priceView.setText(Html.fromHtml(getString(R.string.rescue_price,"¥",status.price)));
            if(status.resultCode == 3) {
                buyButton.setEnabled(false);
            }
        } else if (hasExpired(status)){
            status.resultCode = 3;
            PreferenceUtils.putString(OneByOneTravelApplication.appContext, "rescue_status", new Gson().toJson(status));
            buyButton.setEnabled(false);
        } else {
            // A still-valid code, for example 1, makes the activity swap in the matching fragment.
            listener.onRescueTypeChanged(status.resultCode);
        }
    }
}
