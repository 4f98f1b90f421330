/*
 * Screen where a traveller writes a complaint and sends it to the server. Tapping the commit image
 * checks that the text is not blank and shows a progress dialog. It then builds a complaint
 * request from the current tour group and member ids saved in preferences by ItineraryActivity,
 * and sends it with the commit listener. The fields dialog and contentEdit and the final helpers
 * are package-visible, so the listener objects built with this activity in the same package can
 * reach them.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

public class ComplaintEditActivity extends BaseFragmentActivity implements View.OnClickListener {

    AlertDialog dialog;
    private TextView titleView;
    private ProgressDialog progressDialog;
    EditText contentEdit;
    /**
     * Each helper listener is built with a reference to this activity, so it can call back into
     * the package-visible members below.
     */
    private TextWatcher textWatcher = new TextLimitWatcher(this);
    private ResponseListener responseListener = new ComplaintCommitListener(this);
    private View.OnClickListener discardListener = new BackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.complaint_edit);
        titleView = (TextView) findViewById(R.id.currText);
        titleView.setText(R.string.travel_schedule_complaint);
        initViews();
    }

    private void initViews() {
        ImageView commitView = (ImageView) findViewById(R.id.cur);
        commitView.setImageResource(R.drawable.selector_complaint_commit);
        commitView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.complaintContenView);
        contentEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cur:
                submitComplaint();
                break;
        }
    }

    /**
     * dialog is never cleared in this class, so after the first call the limit notice is shown at
     * most once unless another class resets the field.
     */
    final void showMaxNoticeDialog() {
        if (dialog == null) {
            dialog = buildMaxNoticeDialog().show();
        }
    }

    private AlertDialog.Builder buildMaxNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.reply_max_notice));
        builder.setPositiveButton(R.string.confirm, new DismissDialogListener(this));
        return builder;
    }

    private void submitComplaint() {
        String content = contentEdit.getText().toString();
        // The text is trimmed before the check, so input of only spaces such as "   " counts as
        // empty and is rejected with a message instead of being sent.
        if (TextUtils.isEmpty(content.trim())) {
            DialogUtils.showMessageDialog("", getString(R.string.complaint_is_null), this);
            return;
        }
        showProgress(R.string.committing);
        Request request = GenerateRequest.sendComplaintRequest(PreferenceUtils.getCurrentItineraryTourGroupId(this),
                PreferenceUtils.getCurrentItineraryMemberId(this),
                1, content);
        requestWithListener(responseListener, request);
    }

    private void showProgress(int messageId) {
        // Any dialog that is still showing is closed first, so repeated submits never stack two
        // progress dialogs.
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(messageId));
        // Because the dialog can be cancelled, the user can close it while the request keeps
        // running.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    final void dismissProgress() {
        // The reference is cleared only when the dialog was still showing. A dialog the user
        // already cancelled stays referenced until the next showProgress replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // This check does not trim, so even whitespace-only text brings up the discard
        // confirmation before leaving.
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            DialogUtils.createDialog("",
                    "您确认要放弃本次投诉吗",
                    true,
                    getString(R.string.dialog_btn_sure),
                    discardListener,
                    this);
        } else {
            super.onBackPressed();
        }
    }
}
