/*
 * Login logic kept out of the activity: first-launch detection, input checks, reading the server's
 * login reply and saving credentials to preferences. validateInput sets the user type that
 * saveLoginInfo later stores, so a typed login must be validated before it is saved.
 */
package com.renlenex.onebyone.ui.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DeviceUtils;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.SafeIntParser;
import com.renlenex.onebyone.utils.UtilToast;

public class LoginHelper {
	private static final String TAG = LoginActivity.class
			.getSimpleName();
	private Context context;

	public LoginHelper(Context context) {
		this.context = context;
	}

	/**
	 * On the first launch only, this clears the first-load flag, records the device id and posts
	 * message 1 so the panel is shown. Returning true tells the caller to skip the
	 * stored-credential login.
	 */
	public boolean checkAutoLogin(Handler handler) {
		if (PreferenceUtils.isFirstLoad(context)) {
			PreferenceUtils.setFirstLoad(context, false);
			PreferenceUtils.setDeviceId(context,
					DeviceUtils.getDeviceId(context));
			handler.sendMessage(handler.obtainMessage(1));
			return true;
		}
		return false;
	}

	public boolean validateInput(String phone, String identifyCode,
			String userTypeText) {

		// The type comes from the visible label; if the label matches neither string, the previous
		// value is kept, which is 0 at first.
		if (userTypeText.equalsIgnoreCase(context.getResources().getString(
				R.string.tourist))) {
			setUserType(1);
		} else if (userTypeText.equalsIgnoreCase(context.getResources()
				.getString(R.string.guide))) {
			setUserType(2);
		}
		// The phone is checked first, then the code, which is required only for guides. Each
		// failure shows one dialog with a cancel button and returns false.
		if (TextUtils.isEmpty(phone)) {
			DialogUtils.showButtonDialog(null,
					"请输入手机号", context.getResources().getString(
							R.string.cancel), context);
		} else if (TextUtils.isEmpty(identifyCode)
				&& getUserType() == 2) {
			DialogUtils.showButtonDialog(null,
					"请输入领队码", context.getResources().getString(
							R.string.cancel), context);
		} else {
			return true;
		}
		return false;
	}

	private int userTypeValue;

	public void setUserType(int userType) {
		this.userTypeValue = userType;
	}

	public int getUserType() {
		return userTypeValue;
	}

	/**
	 * Returns the parsed loginResult code, or -1 for a missing body or a non-string value; callers
	 * treat 1 as success.
	 */
	public int parseLoginResult(ResponseData result) {
		if (result != null && result.result != null) {

			if (result.result.get("acceptAgrmt") != null) {
				String acceptAgreementStr = String.valueOf(result.result
						.get("acceptAgrmt")).trim();
				// A non-numeric value is stored as -1, as if never set.
				int acceptAgrmt = SafeIntParser.parseIntSafe(acceptAgreementStr);

				PreferenceUtils.setTreatyAgree(context, acceptAgrmt);
			}

			Object obj = result.result.get("loginResult");
			// A number or any other non-string object takes the -1 branch, even if it holds 1.
			if (obj instanceof String) {

				String loginResult = (String) obj;
				if (!TextUtils.isEmpty(loginResult)) {
					loginResult = loginResult.trim();
				}
				return SafeIntParser.parseIntSafe(loginResult);
			} else {
				AppLog.warn(TAG,
						"onSuccess()---> obj not instaceof String!");
				return -1;
			}

		} else {
			UtilToast.showShortToast("服务器返回数据发生错误！");
			return -1;
		}
	}

	public void saveLoginInfo(String phone, String identifyCode) {
		PreferenceUtils.setLoginUserType(context, getUserType());
		PreferenceUtils.setPhone(context, phone);
		PreferenceUtils.setIdentifyCode(context, identifyCode);
		PreferenceUtils.setLogin(context, true);
	}
}
