/*
 * Handles the reply to the silent login that replays stored credentials. A login result code of 1
 * moves on through the activity's post-login navigation. Any other code posts message 1 to the
 * activity's handler, which reveals the manual login panel.
 */
package com.renlenex.onebyone.ui.login;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.UtilToast;

/*package*/ class AutoLoginResponseListener implements ResponseListener {
	final LoginActivity activity;
	AutoLoginResponseListener(LoginActivity loginActivity) {
		activity=loginActivity;
	}

	@Override
	public void onSuccess(ResponseData result) {
		// Parsing also stores any agreement flag from the reply, so navigateAfterLogin sees the
		// fresh value.
		int loginResult=activity.loginHelper.parseLoginResult(result);
		switch (loginResult) {
		case 1:
			activity.navigateAfterLogin();
			break;
		default:
			activity.loginHandler
					.sendMessage(activity.loginHandler.obtainMessage(1));
			break;
		}
	}

	/**
	 * A failed request falls back to the manual panel too, after its message.
	 */
	@Override
	public void onError(ResponseData error) {
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
		UtilToast.showShortToast(error.errorMsg);
		activity.loginHandler
				.sendMessage(activity.loginHandler.obtainMessage(1));
	}
}
