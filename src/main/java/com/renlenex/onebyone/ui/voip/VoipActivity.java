/*
 * Drives the dialer screen: the keypad, delete key and contact picker edit numberInput, the
 * dial-code field holds the country prefix, and the dial button passes prefix, contact name and
 * number to VoipInCallActivity as extras. Each resume asks the server for call info through
 * voipInfoListener while a loading dialog is open. Picking a contact takes two steps in
 * onActivityResult: request 1 reads the chosen contact, and if it has several numbers, request 2
 * lets the user pick one. The listener fields are separate classes built with this activity, and
 * the static dialCodes list is read by VoipDialCodeActivity when it opens.
 */
package com.renlenex.onebyone.ui.voip;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.DialCode;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.widget.HidKbEditText;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VoipActivity extends BaseFragmentActivity implements View.OnClickListener{
	TextView dialButton;
	private ImageButton dialCodeSelectBtn;
	private TextView dialCodeText;
	HidKbEditText numberInput;
	private String[] keyNums = null;
	String remainingTimeText;
	TextView remTimeView;
	TextView callNameView;
	private ImageView recentCallsBtn;
	ProgressDialog loadingDialog;
	Dialog errorDialog;

	/**
	 * Static so VoipDialCodeActivity can read it without an extra; that screen passes it straight
	 * to its adapter.
	 */
	public static List<DialCode> dialCodes;
	/**
	 * Each listener is built with this activity while the object is constructed, before onCreate,
	 * and is wired to its views in initViews.
	 */
	TextWatcher numberWatcher = new PhoneNumberWatcher(this);
	View.OnClickListener dialClickListener = new DialClickListener(this);
	View.OnClickListener serverErrorClickListener = new ActionClickListener(this);
	ResponseListener voipInfoListener = new VoipInfoListener(this);
	View.OnClickListener dialCodeClickListener = new DialCodeClickListener(this);
	View.OnLongClickListener deleteLongClickListener = new ClearLongClickListener(this);
	View.OnTouchListener keyTouchListener = new PressStateTouchListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voip);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the remaining time is fetched again after returning from a
		// call. Each request opens a new progress dialog held in loadingDialog.
		requestVoipInfo();
	}

	private void initViews() {
		// Digits for the keypad, indexed by key position; keyClick maps a key's view id to an
		// entry here.
		keyNums = getResources().getStringArray(R.array.voip_key_num);
		remTimeView = (TextView) findViewById(R.id.voip_rem_time);
		TextView title = (TextView) findViewById(R.id.currText);
		dialButton = (TextView) findViewById(R.id.voip_dial_btn);
		dialCodeText = (TextView) findViewById(R.id.dial_code);
		// The prefix starts as "+86" and is replaced when request 3 returns in onActivityResult.
		dialCodeText.setText("+86");
		dialCodeSelectBtn = (ImageButton)findViewById(R.id.dial_code_select);
		numberInput = (HidKbEditText) findViewById(R.id.voip_input_num);
		ImageView contactsBtn = (ImageView) findViewById(R.id.voip_contact_btn);
		ImageButton delBtn = (ImageButton) findViewById(R.id.voip_del_num);
		// An optional number passed in by the caller; the cursor is moved to its end so typed
		// digits append after it.
		String phoneNum = getIntent().getStringExtra(
				"PHONE_NUMBER");
		numberInput.setText(phoneNum);
		numberInput.setSelection(numberInput.getText().length());
		callNameView = (TextView) findViewById(R.id.voip_call_name);
		recentCallsBtn = (ImageView) findViewById(R.id.voip_recent_calls);

		title.setText(getResources().getString(R.string.voip));
		delBtn.setOnClickListener(this);
		contactsBtn.setOnClickListener(this);
		dialButton.setOnClickListener(dialClickListener);
		dialCodeText.setOnClickListener(dialCodeClickListener);
		dialCodeSelectBtn.setOnClickListener(dialCodeClickListener);
		delBtn.setOnLongClickListener(deleteLongClickListener);
		numberInput.addTextChangedListener(numberWatcher);
		recentCallsBtn.setOnClickListener(this);

		showInstructions();
		findViewById(R.id.voip_contact_btn).setOnTouchListener(
				keyTouchListener);
		findViewById(R.id.voip_dial_btn).setOnTouchListener(keyTouchListener);
		// 设置拨号键
		for (int i = 0; i < keyNums.length; i++) {
			findViewById(R.id.voip_key_1 + i).setOnTouchListener(
					keyTouchListener);
		}
	}
	/**
	 * 拨号键点击事件处理
	 */
	public void keyClick(View view) {
		// Inserts at the cursor rather than appending: keyId - voip_key_1 gives the array index,
		// so the third key, with id voip_key_1 + 2, inserts keyNums[2].
		int keyId = view.getId();
		int index = numberInput.getSelectionStart();
		numberInput.getText().insert(index, keyNums[keyId - R.id.voip_key_1]);
	}
	/**
	 * 显示说明
	 */
	private void showInstructions() {
		// The instructions dialog shows once; the preference is cleared right after, so later
		// visits skip it.
		if (PreferenceUtils.isFirstVoip(this)) {
			DialogUtils.showButtonDialog(getResources()
	                            .getString(R.string.instructions_title), getResources()
	                            .getString(R.string.instructions), getResources()
	                            .getString(R.string.instructions_btn), this, true);
			PreferenceUtils.setFirstVoip(this, false);
		}
	}
	/**
	 * 开始呼叫
	 */
	final void startCall(String number) {
		// Leaves the dial button pressed and removes its click listener so further taps cannot
		// open a second in-call screen; all three extras are read from the on-screen views.
		dialButton.setPressed(true);
		dialButton.setOnClickListener(null);
		Intent intent = new Intent();
		intent.putExtra("DIAL_CODE_NUMBER", dialCodeText.getText().toString());
		intent.putExtra("CALL_NAME", callNameView.getText().toString());
		intent.putExtra("PHONE_NUMBER", numberInput.getText().toString());
		intent.setClass(this, VoipInCallActivity.class);
		startActivity(intent);
	}
	/**
	 * 显示服务器异常信息
	 */
	final void showServerError() {
		// The dialog is stored in errorDialog, a package-visible field that other classes in this
		// package can reach.
		errorDialog = DialogUtils.createDialog("", "服务器连接异常，请稍后再试", false, "确定",
                        new DialogDismissListener(this), this);
	}
	/**
	 * 获取voip相关信息
	 */
	final void requestVoipInfo() {
		// Each request replaces loadingDialog with a new progress dialog, so the field always
		// refers to the newest one; the member id from preferences is sent as a string.
		loadingDialog = DialogUtils.showProgressDialog(this, R.string.loading,
                        false);
		requestWithListener(voipInfoListener,
				GenerateRequest.getVoipInfoRequest(String.valueOf(PreferenceUtils.getCurrentItineraryMemberId(this))));
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voip_del_num:
                    // Deletes the character before the cursor: "123" with the cursor after "2"
                    // becomes "13"; at position 0 nothing changes.
                    int index = numberInput.getSelectionStart();
                    Editable digits = numberInput.getText();
                    if (index > 0)
                            digits.delete(index - 1, index);
                    break;
            case R.id.voip_contact_btn:
                    // Opens the system contact picker; its result comes back as request 1.
                    Intent contactsIntent = new Intent(Intent.ACTION_PICK);
                    contactsIntent.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactsIntent, 1);
                    break;
            case R.id.voip_recent_calls:
                    Intent recentIntent = new Intent();
                    recentIntent.setClass(this, VoipRecentCallsActivity.class);
                    startActivity(recentIntent);
                    break;
            default:
                    break;
        }

	}
	/**
	 * 处理联系人、国家地区编号返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null result intent, which a cancelled pick normally gives, skips every branch;
		// requests 1 and 3 are acted on whatever the result code is.
		if (intent != null) {
			if (requestCode == 1) {
				Uri contactData = intent.getData();
                // A picked contact's URI ends in the contact id, which the phone query below
                // matches against Phone.CONTACT_ID.
                String id = contactData.getLastPathSegment();
				Cursor c = getContentResolver().query(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					String name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));

					String hasPhone = c.getString(c.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

					// True only when HAS_PHONE_NUMBER is "1"; a contact without a number leaves
					// the input as it was.
					if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
						Cursor phones = getContentResolver()
                                                        .query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
                                                                new String[] { id }, null);
						// With several numbers the input is cleared and every number goes to
						// VoipContactsNumActivity under request 2, which fills the field only when
						// it returns RESULT_OK.
						if (phones.getCount() > 1) {
							if (!TextUtils.isEmpty(numberInput.getText().toString())) {
								numberInput.setText("");
							}
							ArrayList<String> numbers = new ArrayList<String>();
							while (phones.moveToNext()) {
								String phoneNumber = phones.getString(phones
										.getColumnIndex(Phone.NUMBER));
								numbers.add(phoneNumber);
							}
							Intent contactsNumIntent = new Intent();
							contactsNumIntent.putExtra("CONTACTS_NAME", name);
							contactsNumIntent.putStringArrayListExtra(
                                                                "CONTACTS_NUM_LIST", numbers);
							contactsNumIntent.setClass(this, VoipContactsNumActivity.class);
							startActivityForResult(contactsNumIntent, 2);
						} else {
							// A single row sets the field to that number with the cursor at the
							// end; zero rows leave it unchanged.
							while (phones.moveToNext()) {
								String phoneNumber = phones.getString(phones
										.getColumnIndex(Phone.NUMBER));
								numberInput.setText(phoneNumber);
								numberInput.setSelection(numberInput.getText().length());
							}
						}
						phones.close();
					}
				}
			}

			if (requestCode == 2 && resultCode == RESULT_OK) {
				String number = intent.getStringExtra("CONTACTS_NUM");
				numberInput.setText(number);
				numberInput.setSelection(numberInput.getText().length());
			}
			if (requestCode == 3) {
		    	// The returned code is shown with a "+" in front, the form that startCall later
		    	// passes on as DIAL_CODE_NUMBER.
		    	String code = intent.getStringExtra("code");
			    TextView dialCode = (TextView)findViewById(R.id.dial_code);
			    dialCode.setText("+" + (StringUtils.isEmpty(code) ? "+86" : code));
		    }
		}
	}
}
