/*
 * Splash and login screen. After the splash delay it either replays stored credentials in the
 * background or reveals the manual login panel, and on success it opens the agreement screen or
 * main navigation. Fields are package-visible because the listener, handler, task and panel
 * classes in this package reach into them, and the handler's message 1 is the only way the panel
 * gets shown. In onCreate the views, helper and panel are created before the timer or any message
 * can use them.
 */
package com.renlenex.onebyone.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.DbInitTask;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.AgreementActivity;
import com.renlenex.onebyone.ui.NoSDcardActivity;
import com.renlenex.onebyone.ui.ReferenceActivity;
import com.renlenex.onebyone.ui.WindmilNavigation;
import com.renlenex.onebyone.ui.voip.VoipManager;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.PushAliasUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.Timer;

public class LoginActivity extends BaseFragmentActivity implements
                OnClickListener {
        /**
         * Created only on the normal launch path; AutoLoginTask cancels it on its first run.
         */
        Timer splashTimer = null;

        /**
         * Login type sent with a typed login: 1 for visitor, 2 for guide, set by the visitor and
         * guide buttons. It is kept apart from the helper's type, which validateInput derives from
         * the type label.
         */
        private int userType = 1;
        TextView userTypeView;
        TextView logoView;
        TextView codeKeyView;
        TextView onlineGuideView;
        EditText codeInput;
        EditText phoneInput;
        Button loginButton;

        LoginHelper loginHelper;
        /**
         * Built while the activity is constructed, so posting to it lets the timer thread get the
         * panel shown on the activity's own thread.
         */
        Handler loginHandler=new LoginHandler(this);
        LoginPanel loginPanel;
        ResponseListener loginListener=new LoginResponseListener(this);
        ResponseListener autoLoginListener=new AutoLoginResponseListener(this);
        /**
         * Assigned only in doLogin; the reply listeners dismiss it once a response arrives.
         */
        ProgressDialog loadingDialog;
        private TextView visitorView;
        private TextView guideView;
        private LinearLayout verifyLayout;

        @Override
        public void onCreate(Bundle bundle) {
                super.onCreate(bundle);
                // The layout must be set before bindViews and LoginPanel look up their views.
                setContentView(R.layout.onebyone_splash);
                bindViews();
                loginHelper=new LoginHelper(this);
                loginPanel=new LoginPanel(this);
                DbInitTask.initDatabaseIfMissing();

                // Three starts: without an SD card a separate screen opens and no panel or timer
                // is set up; an intent with the named action shows the panel at once; otherwise
                // the splash waits for the timer.
                if (!NetworkUtils.isSdCardAvailable()) {
                        Intent intent = new Intent();
                        intent.setClass(this, NoSDcardActivity.class);
                        startActivity(intent);
                } else if (getIntent().getAction().equalsIgnoreCase(
                                "com.formnavigation.tologinactivity")) {
                        loginHandler.sendMessage(loginHandler.obtainMessage(1));
                } else {
                        // First run comes after 3000 ms; the 1000 ms period never takes effect
                        // because the task cancels the timer when it runs.
                        splashTimer = new Timer();
                        splashTimer.schedule(new AutoLoginTask(this),
                                        3000L, 1000L);
                }
        }

        /**
         * Runs on the Timer's background thread. On first launch the helper shows the panel and
         * the stored-credential login is skipped.
         */
        final void tryAutoLogin(){
                if(loginHelper.checkAutoLogin(loginHandler)) return;
                autoLogin();
        }
        /**
         * No stored login shows the panel; a stored login without network goes straight on as
         * logged in; with network the stored type, phone and code are sent again and the reply
         * goes to autoLoginListener.
         */
        private void autoLogin() {
                LoginActivity activity =LoginActivity.this;
                if (PreferenceUtils.isLogin(activity)) {
                        if (NetworkUtils.isNetworkAvailable()) {
                                int mUserType = PreferenceUtils.getUserType(activity);
                                String phone = PreferenceUtils.getPhone(activity);
                                String identifyCode = PreferenceUtils
                                                .getIdentifyCode(activity);

                                requestWithListener(autoLoginListener, GenerateRequest.getLoginRequest(
                                                mUserType, phone, identifyCode));
                        } else {
                                navigateAfterLogin();
                        }
                } else {
                        loginHandler.sendMessage(loginHandler.obtainMessage(1));
                }
        }

        /**
         * Only if validation passes are the progress dialog shown and the request sent; a failed
         * check leaves the helper's dialog on screen and sends nothing.
         */
        private void doLogin() {
                String phone = phoneInput.getText().toString().trim();
                String userTypeText = userTypeView.getText().toString().trim();
                String identifyCode = codeInput.getText().toString().trim();
                if(loginHelper.validateInput(phone, identifyCode, userTypeText)){
                        loadingDialog = DialogUtils.showProgressDialog(this,R.string.login_loading, false);
                        // A visitor sends an empty code, while a guide's typed code goes out
                        // trimmed.
                        String userId = this.userType == 1 ? ""
                                        : identifyCode;
                        requestWithListener(loginListener, GenerateRequest.getLoginRequest(this.userType, phone, userId));
                }
        }

        /**
         * Decided from stored preferences, not the screen. A visitor (type 1) whose agreement flag
         * is 0 sees the agreement screen first, and this activity stays open. Everyone else
         * reaches main navigation, after which the VOIP SDK is created, the push alias is set to
         * the stored phone and this activity finishes.
         */
        final void navigateAfterLogin(){
                LoginActivity activity =LoginActivity.this;
                int treatyAgree = PreferenceUtils.getTreatyAgree(activity);
                int userType = PreferenceUtils.getUserType(activity);
                if (treatyAgree == 0 && userType == 1) {
                        Intent treatyIntent = new Intent();
                        treatyIntent.setClass(activity, AgreementActivity.class);
                        treatyIntent.setAction("com.fromlogin.totreatyactivity");
                        startActivity(treatyIntent);
                } else {
                        Intent intent = new Intent(activity, WindmilNavigation.class);
                        startActivity(intent);
                        VoipManager.createSdk();
                        PushAliasUtils.setAlias(activity, PreferenceUtils.getPhone(activity));
                        activity.finish();
                }
        }

        /**
         * The typed phone and code are stored before navigating, since navigateAfterLogin reads
         * the stored phone for the push alias and later launches replay the stored login. finish
         * runs even when the agreement screen opened.
         */
        final void onLoginSuccess() {
                loginHelper.saveLoginInfo(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
                UtilToast.showShortToast(getString(R.string.login_success_info));
                navigateAfterLogin();
                finish();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Every key is reported as handled; Back ends the whole process instead of closing
                // only this screen.
                super.onKeyDown(keyCode, event);
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                        Process.killProcess(Process.myPid());
                        break;
                default:
                        break;
                }
                return true;
        }

        private void bindViews() {
        	verifyLayout = (LinearLayout) findViewById(R.id.verifyId_layout);
                logoView = (TextView) findViewById(R.id.logo);
                codeKeyView = (TextView) findViewById(R.id.code_key);

                onlineGuideView = (TextView) findViewById(R.id.online_guide);
                // Wraps the existing label in underline tags so it renders as underlined text.
                onlineGuideView.setText(Html.fromHtml(new StringBuilder()
                                .append("<u>").append(onlineGuideView.getText())
                                .append("</u>").toString()));
                onlineGuideView.setOnClickListener(this);

                codeInput = (EditText) findViewById(R.id.code);
                phoneInput = (EditText) findViewById(R.id.phonenumber);
                
                visitorView = (TextView) findViewById(R.id.visitor);
                visitorView.setOnClickListener(this);
                guideView = (TextView) findViewById(R.id.guide);
                guideView.setOnClickListener(this);
                
                loginButton = (Button) findViewById(R.id.login_btn);
                loginButton.setOnClickListener(this);
                userTypeView = (TextView) findViewById(R.id.usertype);
                userTypeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        	// Looked up on every click, though only the visitor and guide cases use them.
        	int colorSelected=getResources().getColor(R.color.login_white);
        	int colorDefault=getResources().getColor(R.color.login_black);
        	
                switch (v.getId()) {
                // The type label only opens or closes the panel; the visitor and guide choices
                // also toggle it after switching.
                case R.id.usertype:
                        loginPanel.toggle();
                        break;
                case R.id.visitor:
                	// Visitors get no verification row. Both inputs are cleared so values typed
                	// for one type are not sent as the other.
                	verifyLayout.setVisibility(View.GONE);
                	userTypeView.setText(getString(R.string.login_usertype_tourise));
                	visitorView.setTextColor(colorSelected);
                	guideView.setTextColor(colorDefault);
                	
                	codeKeyView.setText(getString(R.string.login_tourise_code_key_info));
                	codeInput.setHint(getString(R.string.login_tourise_code_hint_info));
                	codeInput.setText("");
                	phoneInput.setText("");
                	// With 1 here, doLogin sends an empty code.
                	userType = 1;
                	visitorView.setBackgroundResource(R.drawable.user_type_left_selected);
                	guideView.setBackgroundResource(R.drawable.user_type_right_default);
                	
                        loginPanel.toggle();
                        break;
                case R.id.guide:
                	// Guides get the verification row back and must enter a code before
                	// validateInput lets the login go out.
                	verifyLayout.setVisibility(View.VISIBLE);
                       	userTypeView.setText(getString(R.string.login_usertype_guide));
                	guideView.setTextColor(colorSelected);
                	visitorView.setTextColor(colorDefault);    
                	
                	codeKeyView.setText(getString(R.string.login_guide_code_key_info));
                	codeInput.setHint(getString(R.string.login_guide_code_hint_info));
                	codeInput.setText("");
                	phoneInput.setText("");
                	userType = 2;
                	guideView.setBackgroundResource(R.drawable.user_type_right_selected);
                	visitorView.setBackgroundResource(R.drawable.user_type_left_default);
                        loginPanel.toggle();
                        break;
                case R.id.login_btn:
                        // The keyboard is hidden first, whether or not validation later passes.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
                        doLogin();
                        break;
                case R.id.online_guide:
                	startActivity( new Intent(this,ReferenceActivity.class));
                        break;
                default:
                        break;
                }
        }
}
