/*
 * Shows the purchased-rescue state: it reads the cached status, shows the policy number, and wires
 * the check, more-accidents, help and advice controls to their listeners. When GPS is off, it
 * builds a two-button prompt with a cancel handler, a confirm handler and a key listener. The
 * cancel handler reaches the prompt through the shared dialog field. Status broadcasts change
 * nothing here, because onStatusChanged is empty.
 */
package com.renlenex.onebyone.ui.rescue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.GeoUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

/**
 * 已购买救援险的状态
 */
public class RescuePurchasedFragment extends RescueStatusFragment {

    RescueStatus status;
    private TextView insNumberView;
    private Button checkButton;
    private TextView moreAccidentView;
    private Button helpButton;
    private Button adviceButton;

    /**
     * Set only when GPS was off at view creation; DismissDialogClickListener dismisses the prompt
     * through this field.
     */
    Dialog dialog;

    /**
     * Created with the fragment, so these listeners exist before onViewCreated hands them to the
     * dialog.
     */
    private View.OnClickListener locationSettingsListener = new LocationSettingsClickListener(this);

    private View.OnClickListener dismissListener = new DismissDialogClickListener(this);

    private DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rescue_purchased_fragment,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass registers the status broadcast receiver here.
        super.onViewCreated(view, savedInstanceState);
        String statusString = PreferenceUtils.getString(OneByOneTravelApplication.appContext, "rescue_status");
        if(!TextUtils.isEmpty(statusString)) {
            status = new Gson().fromJson(statusString, RescueStatus.class);
        }

        // ins_no is looked up here and again in bindViews; both assign the same view.
        insNumberView = (TextView)view.findViewById(R.id.ins_no);
        insNumberView.setText(status.insNumber);

        bindViews(view);

        checkButton.setOnClickListener(new CheckButtonClickListener(this));
        moreAccidentView.setOnClickListener(new OtherAccidentClickListener(this));
        // Wrapping the layout text in u tags renders it underlined like a link.
        moreAccidentView.setText(Html.fromHtml("<u>"+moreAccidentView.getText()+"</u>"));
        helpButton.setOnClickListener(new InsCallClickListener(this));
        adviceButton.setOnClickListener(new AdviceCallClickListener(this));

        if (!GeoUtils.isGpsEnabled(getActivity())) {
            // The prompt asks the user to turn on GPS so service can be provided in time.
            dialog = DialogUtils.createTwoButtonDialog("提示", "为了能够及时为您提供服务，请开启GPS，谢谢！", "取消", dismissListener, "确定", locationSettingsListener, getActivity(), keyListener);
        }

    }

    private void bindViews(View rootView) {
        insNumberView = (TextView)rootView.findViewById(R.id.ins_no);
        checkButton = (Button)rootView.findViewById(R.id.check_btn);
        moreAccidentView = (TextView)rootView.findViewById(R.id.more_accident);
        helpButton = (Button)rootView.findViewById(R.id.forHelp_btn);
        adviceButton = (Button)rootView.findViewById(R.id.go_advice);
    }

    /**
     * Nothing is updated when a broadcast arrives, so this fragment stays shown until the activity
     * switches it.
     */
    @Override
    public void onStatusChanged(RescueStatus status) {
        //nothing to do
    }

}
