/*
 * Handles the account-info response for the VoIP screen. Both callbacks first dismiss the loading
 * dialog. On success it caches the dial-code list once in a static field on VoipActivity, then
 * parses the result into VoipInfo. It shows the remaining minutes and points the dial button at
 * the dial listener. Any failure shows the server error and points the button at the server-error
 * listener instead.
 */
package com.renlenex.onebyone.ui.voip;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.VoipInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;

import java.lang.reflect.Type;

/**  
* @destination 获取VOIP账户余额信息监听器
*/
// 获取VOIP账户余额
class VoipInfoListener implements ResponseListener{

	final VoipActivity activity;

	VoipInfoListener(VoipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseData response) {
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
		// A null response, a null result, or a status other than "T" (ignoring case) is each
		// handled as a server error.
		if (response != null
				&& response.result != null) {
			if ("T".equalsIgnoreCase(response.status)
					) {
				Gson gson = new Gson();
				// 处理国家区号数据
				if (VoipActivity.dialCodes == null) {
					Type type = new DialCodeTypeToken(this)
							.getType();
					VoipActivity.dialCodes = gson.fromJson(
							(String) response.result
									.get("dialCode"), type);
				}
				// The result map is serialized back to JSON so Gson can bind it to VoipInfo in one
				// step.
				String resultString = gson.toJson(response.result);
				VoipInfo info = null;
				try {
					info = gson.fromJson(resultString,
							VoipInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				if (info == null) {
					activity.showServerError();
					// On failure the dial button is switched to the server-error listener. Only a
					// parsed VoipInfo restores the dial listener.
					activity.dialButton
							.setOnClickListener(activity.serverErrorClickListener);
				} else {
					// Integer division by 60 gives whole minutes, so 150 becomes 2 and the
					// remainder is dropped.
					if(Integer.valueOf(info.remainedTime) != null) {
						activity.remainingTimeText = String
								.format(activity
										.getResources()
										.getString(
												R.string.surplus_time),
										info.remainedTime / 60 + "分钟");
					} else {
						activity.remainingTimeText = String
								.format(activity
										.getResources()
										.getString(
												R.string.surplus_time),
										"0分钟");
					}
					activity.dialButton
							.setOnClickListener(activity.dialClickListener);
					activity.remTimeView.setText(activity.remainingTimeText);
				}
			} else {
				activity.showServerError();
				activity.dialButton
						.setOnClickListener(activity.serverErrorClickListener);
			}
		} else {
			activity.showServerError();
			activity.dialButton
					.setOnClickListener(activity.serverErrorClickListener);
		}
	}

	@Override
	public void onError(ResponseData response) {
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
		activity.showServerError();
		activity.dialButton
				.setOnClickListener(activity.serverErrorClickListener);
	}

}
