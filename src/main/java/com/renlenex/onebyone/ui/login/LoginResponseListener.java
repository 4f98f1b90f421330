/*
 * Handles the reply to a login typed on the panel. The progress dialog is closed first. Code 1
 * saves the credentials and moves on; any other code shows an error dialog and clears only the
 * code field, keeping the phone for a retry. A request failure just shows the error text.
 */
package com.renlenex.onebyone.ui.login;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.UtilToast;

/*package*/ class LoginResponseListener implements ResponseListener {
	final LoginActivity activity;
	LoginResponseListener(LoginActivity loginActivity) {
		activity=loginActivity;
	}
	@Override
	public void onSuccess(ResponseData result) {
	    DialogUtils.dismissProgressDialog(activity.loadingDialog);

	    int loginResult=activity.loginHelper.parseLoginResult(result);
	    switch (loginResult) {
	    case 1:
	            activity.onLoginSuccess();
	            break;
	    default:

	            DialogUtils.showButtonDialog(null,
	                            activity.getString(R.string.login_input_info_error),
	                            activity.getString(R.string.login_input_info_error_cancle), activity);
	            activity.codeInput.setText("");
	            break;
	    }

	}
	@Override
	public void onError(ResponseData error) {
	    DialogUtils.dismissProgressDialog(activity.loadingDialog);
	    UtilToast.showShortToast(error.errorMsg);
	}
}
