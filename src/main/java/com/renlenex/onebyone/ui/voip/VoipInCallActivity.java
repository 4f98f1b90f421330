/*
 * Runs an outgoing call. onCreate checks the network, passes callStateCallback to VoipManager, and
 * then either places the call at once (the rescue flow with call status 2 or more) or first asks
 * the server for the remaining time, which checkTourStatus can refuse. setCalledNumber builds the
 * number once from the dial-code and number extras. onTick counts seconds and ends the call when
 * allowedSeconds is reached. endCall hangs up, stops the timers, saves a local record and, for a
 * connected call, uploads its duration rounded up to whole minutes. sendUiMessage routes numbered
 * codes to uiHandler.
 */
package com.renlenex.onebyone.ui.voip;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.call.CallRecordDatabase;
import com.renlenex.onebyone.data.model.CallRecord;
import com.renlenex.onebyone.data.model.VoipInfo;
import com.renlenex.onebyone.data.model.VoipKey;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.widget.HidKbEditText;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.StringUtils;
import com.renlenex.onebyone.utils.UtilToast;
import com.valnoto.haikesdk.sdkCore;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VoipInCallActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener{
	private TextView hangupBtn;
	private Button handsFreeBtn;
	private boolean isRescue;

	private HidKbEditText numberEdit;
	private String[] keyNums = null;
	/**
	 * Static, so the last composed number outlives this activity and is shared by every instance;
	 * getCalledNumber reads it for makeCall, the saved record and the upload.
	 */
	private static String currentNumber;
        private String callName;
	/**
	 * Cleared by the first key press, so the name or number shown on entry is replaced by the
	 * typed digits.
	 */
	private boolean firstInput = true;
	Timer timer;
	CallTimerTask ticker;
	TextView holdingTimeView;
	private String holdingText;
	private Timer delayTimer;
	private CallRecordDatabase database;
	long startTime;
	long endTime;
	/**
	 * Holds the creation time in milliseconds until a connected call is saved, then the call
	 * length in seconds; endCall's callDuration > 0 test and record.date both rely on the first
	 * value.
	 */
	private long callDuration;

	/**
	 * Seconds counted by onTick and compared with allowedSeconds for the time limit.
	 */
	private int elapsed = 0;
	private boolean timeUp = false;
	private final Handler uiHandler = new CallHandler(this);
	int allowedSeconds;
	
	ResponseListener voipInfoListener = new VoipInfoResponseListener(this);
	View.OnClickListener clickListener = new VoipInCallClickListener(this);
	View.OnTouchListener touchListener = new PressedStateTouchListener(this);
	TimerTask timeoutTask = new CallStatusUpdateTask(this);
	CallStateCallback callStateCallback = new CallStateHandler(this);
	ResponseListener recordListener = new HangupResponseListener(this);
	
	int callState;
	/**
	 * Posts a message whose what field is the given code to uiHandler; the codes used in this
	 * class are 1, 3 and 5.
	 */
	void sendUiMessage(int code) {
		Message msg = new Message();
		msg.what = code;
		uiHandler.sendMessage(msg);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.voip_in_call);
		initViews();
		// Set before any call attempt, so endCall's guard passes and saveCallRecord can use it as
		// the record date.
		callDuration = System.currentTimeMillis();

		if (!NetworkUtils.isNetworkAvailable()) {
			 showError(getResources().getString(R.string.net_error_msg));
		} else {
			VoipManager.getInstance(callStateCallback);
			// In the rescue flow with status 2 or above, the info check is skipped and the call is
			// placed directly.
			if (isRescue && VoipManager.getCallStatus() >= 2) {
				placeCall();
			} else {
				 requestVoipInfo();
			}
		}
	}
	/**
	 * 检查voip余量信息
	 */
	private void requestVoipInfo() {
		 OneByOneTravelApplication.instance.sendPost(voipInfoListener,
				 GenerateRequest.getVoipInfoRequest(String.valueOf(PreferenceUtils.getCurrentItineraryMemberId(this))));
	}

	/**
	 * 触发显示通话结束消息
	 */
	final void finishCall() {
            // Shows an end message chosen by callState (below 2 it uses a string looked up by a
            // fixed id), then finishes; the hang-up itself happens when onDestroy calls endCall.
            holdingTimeView
                    .setText(callState < 2 ? getResources().getString(
                            2131165481) : getResources().getString(
                            R.string.voip_call_end));
            sendUiMessage(1);
            finish();
	}
	/**
	 * 检查通话余量及行程状态
	 */
	boolean checkTourStatus(VoipInfo voipInfo) {
		// Refuses the call when remaining time divided by 60 is not above zero, or when tourStatus
		// is 0 or 2; each refusal sends its own code (3 or 5) to the handler, and true means the
		// call may go ahead.
		if (voipInfo.remainedTime / 60 <= 0) {
			 sendUiMessage(3);
		    return false;
		} else if (voipInfo.tourStatus != 0
		    && voipInfo.tourStatus != 2) {
		    return true;
		} else {
			 sendUiMessage(5);
		    return false;
		}
	}
	/**
	 * 显示异常消息
	 */
	final void showError(String message) {
		DialogUtils.createDialog("", message, false, getResources()
                        .getString(R.string.voip_sure), new BackClickListener(this), this);
	}
	/**
	 * 显示号码错误信息
	 */
	final void showUnsupportedNumber() {
		DialogUtils.createDialog("", getResources()
                        .getString(R.string.not_support_call_num), false, getResources()
                        .getString(R.string.voip_sure), new EndCallClickListener(this), this);
	}
	/**
	 * 开始呼叫
	 */
	final void placeCall() {
		// Any result from makeCall other than 6 shows the call error dialog.
		if (VoipManager.makeCall(getCalledNumber()) != 6)
			VoipAudioUtil.showMessageDialog(getResources().getString(R.string.call_error_msg),
					this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the call on every destroy, including after finishCall; endCall's guard keeps a
		// second run from repeating the hang-up and the record.
		endCall();
	}
	protected void onTick() {
		// One call per timer tick: with allowedSeconds 120, the 120th tick sets timeUp, ends the
		// call and shows the time-up dialog, and timeUp stops endCall from scheduling the delayed
		// task.
		elapsed++;
		if (elapsed == allowedSeconds) {
			timeUp = true;
			endCall();
			DialogUtils.createDialog("", "通话时间已用完", false, "确定",
                                        new InCallFinishClickListener(this), this);
		}
		// The label is still updated after endCall, so the final count stays on screen.
		holdingText = String.format(getResources().getString(R.string.holding_time),
				DateUtils.formatDuration(elapsed));
		holdingTimeView.setText(holdingText);
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		handsFreeBtn = (Button) findViewById(R.id.voip_incall_hf);
		keyNums = getResources().getStringArray(R.array.voip_key_num);
		hangupBtn = (TextView) findViewById(R.id.voip_incall_hangup);
		holdingTimeView = (TextView) findViewById(R.id.holding_time);
		holdingTimeView.setText(getResources().getString(R.string.voip_call_out_ing));
		numberEdit = (HidKbEditText) findViewById(R.id.voip_incall_num);
		database = new CallRecordDatabase();
		// RESCUE_ACTIVITY chooses the direct-call path in onCreate.
		isRescue = getIntent().getBooleanExtra("RESCUE_ACTIVITY", false);
		callName = getIntent().getStringExtra("CALL_NAME");
		String phone = getIntent().getStringExtra("PHONE_NUMBER");
		String dialCode = getIntent().getStringExtra("DIAL_CODE_NUMBER");
		setCalledNumber(dialCode, phone);
		// An empty name, as VoipActivity sends when its name view is blank, shows the composed
		// number instead.
		if (!"".equals(callName)) {
			numberEdit.setText(callName);
		} else {
		    numberEdit.setText(currentNumber);
		}
		numberEdit.setSelection(numberEdit.getText().toString().length());
		handsFreeBtn.setOnClickListener(clickListener);
		hangupBtn.setOnClickListener(clickListener);
		// 设置拨号键
		for (int i = 0; i < keyNums.length; i++) {
			findViewById(R.id.voip_key_0 + i).setOnTouchListener(touchListener);
		}
	}
	/**
	 * 处理免提按钮点击事件
	 */
	public void updateSpeakerState() {
            // Toggles the speaker, then reads the actual speakerphone state to set the button's
            // selected state and the toast, so the UI follows the audio system rather than a local
            // flag.
            VoipAudioUtil.toggleSpeaker(this);
            AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
            am.setMode(AudioManager.MODE_IN_CALL); 
            if (am != null) { 
                if (!am.isSpeakerphoneOn()) {
                	//免提没打开
                	handsFreeBtn.setSelected(false);
                	UtilToast.showShortToast(getResources().getString(
                                        R.string.voip_loudspeaker_closed));
                } else {
                	UtilToast.showShortToast(getResources().getString(
                                        R.string.voip_loudspeaker_opened));
                	handsFreeBtn.setSelected(true);
                }
            } 
            
	}
	/**
	 * 處理拨号键点击事件
	 */
	public void keyClick(View view) {
		// Clears the entry text on the first press, inserts the key at the cursor and passes the
		// same key string to sdkCore.sendDTMF.
		clearInitialText();
		int keyId = view.getId();
		int index = numberEdit.getSelectionStart();
		numberEdit.getText().insert(index, keyNums[keyId - R.id.voip_key_0]);
		sdkCore.sendDTMF(keyNums[keyId - R.id.voip_key_0]);
	}
	/**
	 * 设置拨号键、收听键禁用状态
	 */
	protected void disableKeys() {
		// Each key view must be a RelativeLayout, because it is cast and both the layout and its
		// first child are disabled.
		handsFreeBtn.setEnabled(false);
		hangupBtn.setEnabled(false);
		hangupBtn.setPadding(0, 0, 0, 0);
		for (int i = 0; i < keyNums.length; i++) {
			RelativeLayout key = (RelativeLayout) findViewById(R.id.voip_key_0 + i);
			key.getChildAt(0).setEnabled(false);
			key.setEnabled(false);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            clearInitialText();
            // The same insert as keyClick, but the key comes from the clicked adapter item and no
            // tone is sent.
            VoipKey key = (VoipKey)parent.getItemAtPosition(position);
            int index = numberEdit.getSelectionStart();
            numberEdit.getText().insert(index, key.keyNum);
	}
	/**
	 * 清空输入框
	 */
	private void clearInitialText() {
		if (firstInput) {
			numberEdit.setText("");
			firstInput = false;
		}
	}
	/**
	 * 返回按钮处理
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        switch (keyCode) {
                // Back ends the call and consumes the event without calling super, so the key
                // alone does not close the activity.
                case KeyEvent.KEYCODE_BACK:
                        endCall();
                        isConsumed = true;
                        break;
                default:
                        isConsumed = super.onKeyDown(keyCode, event);
                        break;
        }
        return isConsumed;
    }
	/**
	 * 挂断电话
	 */
	final void endCall() {
		// callDuration is positive from onCreate, and saveCallRecord ends by setting callState to
		// -1, so after one full run the body is skipped on later calls unless callState is set
		// again.
		if (callState >= 0 && callDuration > 0) {
			holdingTimeView
                                .setText(callState < 2 ? getResources()
                                        .getString(2131165481) : getResources()
                                        .getString(R.string.voip_call_end));
			// endTime marks the hang-up; saveCallRecord measures the call from startTime to this
			// point.
			endTime = System.currentTimeMillis();
			VoipAudioUtil.turnOffSpeaker(this);
			if (timer != null) {
				timer.cancel();
			}
			if (ticker != null) {
				ticker.cancel();
			}
			sendUiMessage(1);
			VoipManager.hangUp();
			saveCallRecord();
			if (!timeUp) {
				// A TimerTask can be scheduled only once, so the null check limits timeoutTask to
				// a single 3000 ms delay; a time-up end skips it.
				if (delayTimer == null) {
					delayTimer = new Timer();
					delayTimer.schedule(timeoutTask, 3000);
				}
			}
		}

	}
	/**
	 * 处理返回键事件
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels any delayed task already scheduled before ending the call and finishing.
		if (delayTimer != null)
			delayTimer.cancel();
		endCall();
		finish();
		System.gc();
	}
	/**
	 * 保存通话记录
	 */
	protected synchronized void saveCallRecord() {
		// record.date takes callDuration while it still holds the creation time; a callState of 2
		// or above is saved as 1, anything else as -1.
		CallRecord record = new CallRecord();
		record.callName = callName;
		record.callPhone = getCalledNumber();
		record.date = callDuration;
		record.callState = callState >= 2 ? 1 : -1;
		if (callState == 2) {
			// The cast applies to the millisecond difference before dividing, so 65,400 ms gives
			// 65 seconds; only a callState of exactly 2 gets a length and an upload.
			record.callTime = (int) (endTime - startTime) / 1000;
			callDuration = (int) (endTime - startTime) / 1000;
		}
		database.insertRecord(record);
		if (callDuration > 0 && callState == 2)
			uploadCallRecord();
		// Reset so that a repeated endCall skips its body.
		callState = -1;
	}

	/**
	 * 发送通话记录上传请求
	 */
	final void uploadCallRecord() {
		// Sends the member id, the caller's phone from preferences, the called number, the
		// formatted start and end times, and the duration rounded up to whole minutes.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", PreferenceUtils.getCurrentItineraryMemberId(this) + "");
		params.put("callingNum", PreferenceUtils.getPhone(this));
		params.put("calledNum", getCalledNumber());
		params.put("startTime",
				DateUtils.formatMillis(startTime, "yyyy-MM-dd HH:mm:ss"));
		params.put("endTime", DateUtils.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
		// 65 seconds gives 65 % 60 = 5, so 60 * (1 + 1) = 120; 120 seconds stays 120.
		params.put("duration", callDuration % 60 > 0 ? 60
				* (callDuration / 60 + 1) : callDuration);
		OneByOneTravelApplication.instance.sendPost(recordListener,
				GenerateRequest.getVoipCallTimeRequest(params));

	}

	/**
	 * Returns the static number built by setCalledNumber.
	 */
	public String getCalledNumber() {
		return currentNumber;
	}

	public void setCalledNumber(String areaCode, String number) {
		// replaceAll and replace act on every match, so "555 01-00" becomes "5550100".
		String num = number.trim().replaceAll(" ", "").replaceAll("-", "")
				.replace("+", "");
		// With a dial code, "+1" and "555-0100" give "15550100". Without one, "86" is prefixed
		// unless the number already starts with it. A number written with "+" already carries its
		// country code, as a redialled record does.
		if (number.trim().startsWith("+"))
			currentNumber = num;
		else if (StringUtils.isNotEmpty(areaCode)) {
			// The dial code arrives in its displayed form, such as "+1", so its "+" is dropped
			// before joining.
			areaCode = areaCode.replace("+", "");
			currentNumber = areaCode + num;
		} else
			currentNumber = num.startsWith("86") ? num : "86" + num;
	}
}
