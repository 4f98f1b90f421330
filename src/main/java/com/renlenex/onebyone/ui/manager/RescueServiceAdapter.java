package com.renlenex.onebyone.ui.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.model.RescueServiceInfo;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.BaseItemAdapter;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.TextViewUtils;

import java.util.ArrayList;

class RescueServiceAdapter extends BaseItemAdapter<RescueServiceInfo> {
	final RescueServiceManagerActivity activity;

	/**
	 * Loaded once from the rescue_service_status array. applyStatusStyle indexes it directly by
	 * the status values 0 to 4.
	 */
	private String[] statusLabels;

	public RescueServiceAdapter(RescueServiceManagerActivity activity,
			Context context,ArrayList list) {
		super(context,list);
		this.activity = activity;
		statusLabels = context.getResources().getStringArray(
				R.array.rescue_service_status);
	}

	@Override
	public View createItemView(int position, View convertView,
			LayoutInflater inflater) {
		// Out-of-range positions and null items return convertView unchanged, and that view may
		// itself be null.
		if (position < 0 || position >= getCount()) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"CreateView()---> 数组下标异常,position=" + position + ", count="
							+ getCount());
			return convertView;
		}

		RescueServiceInfo info = getItem(position);
		if (null == info) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"CreateView()---> RescueServiceInfo对象为空!position=" + position);
			return convertView;
		}

		ViewHolder holder;
		// A recycled row already carries its holder as the tag, so inflation and view lookups
		// happen only for new rows.
		if (null == convertView) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.rescue_service_item, null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.userNameView);
			holder.contactNumber = (TextView) convertView
					.findViewById(R.id.contactNumberView);
			holder.cardNumber = (TextView) convertView
					.findViewById(R.id.cardNumberView);
			holder.statusButton = (TextView) convertView
					.findViewById(R.id.statusBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A fresh listener and holder.info are set on every bind because a recycled row may have
		// shown another entry. findItemView relies on holder.info to match rows.
		holder.statusButton.setOnClickListener(new StatusClickListener(this, info));
		holder.info = info;
		AppLog.log(RescueServiceManagerActivity.TAG, "createView()---> holder="
				+ holder + ", info=" + info);
		holder.userName.setText(info.getMemberName());
		TextViewUtils.setFormattedText(holder.contactNumber, this.context.getString(R.string.contact_phone_number), new String[] { info.getPhone() });
		TextViewUtils.setFormattedText(holder.cardNumber, this.context.getString(R.string.card_number), new String[] { info.getIdcard() });
		// 修改状态显示样式
		bindStatus(info.getStatus(), holder.statusButton);

		return convertView;
	}

	private void bindStatus(int status, TextView statusBtn) {
		if (null == statusBtn || null == statusLabels) {
			return;
		}

		// Reset to clickable first because a recycled button may have been disabled by an earlier
		// entry with status 2 to 4. applyStatusStyle disables it again for those statuses.
		statusBtn.setClickable(true);
		applyStatusStyle(statusBtn, status);
	}

	/**
	 * 按状态设置按钮文字、背景和是否可点击
	 */
	private void applyStatusStyle(TextView statusBtn, int status) {
		// Statuses 0 and 1 keep the button active with different backgrounds. Statuses 2, 3 and 4
		// grey it and disable clicks. Any other value leaves the text and background as they were.
		switch (status) {
		case 0:
			statusBtn.setText(statusLabels[0]);
			statusBtn.setBackgroundResource(R.drawable.selector_assist_btn);
			break;
		case 1:
			statusBtn.setText(statusLabels[1]);
			statusBtn.setBackgroundResource(R.drawable.selector_standard_btn);
			break;
		case 2:
			statusBtn.setText(statusLabels[2]);
			statusBtn.setBackgroundResource(R.color.status_btn_grey_bg);
			statusBtn.setClickable(false);
			break;
		case 3:
			statusBtn.setText(statusLabels[3]);
			statusBtn.setClickable(false);
			statusBtn.setBackgroundResource(R.color.status_btn_grey_bg);
			break;
		case 4:
			statusBtn.setText(statusLabels[4]);
			statusBtn.setClickable(false);
			statusBtn.setBackgroundResource(R.color.status_btn_grey_bg);
			break;
		}
	}

	void onStatusClick(RescueServiceInfo info) {
		if (null == info) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"click()---> RescueServiceInfo is null!");
			return;
		}

		// Checked before showing the dialog, so no confirmation is offered while offline.
		// buyService checks the network again on confirm.
		if (!NetworkUtils.isNetworkAvailable()) {
			DialogUtils.showMessageDialog("", activity.getResources()
					.getString(R.string.net_error_msg), activity);
			return;
		}

		// Only statuses 0 and 1 lead to a purchase. Other statuses are ignored here, as well as
		// being made unclickable when bound.
		switch (info.getStatus()) {
		case 0:
			showBuyConfirm(info);
			break;
		case 1:
			showBuyConfirm(info);
			break;
		default:
			break;
		}
	}

	private void showBuyConfirm(RescueServiceInfo info) {
		if (null == info) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"showConfirmDialog()---> RescueServiceInfo is null!");
			return;
		}
		String title = context.getString(R.string.dialog_buy_confirm_title);
		String message = context.getString(R.string.dialog_buy_confirm_msg);
		String btnName = context.getString(R.string.confirm);
		BuyConfirmListener clickListener = new BuyConfirmListener(this, info);

		// The member name fills the format placeholder in the confirm message. A null name becomes
		// an empty string instead of the text "null".
		DialogUtils.createDialog(
				title,
				String.format(
						message,
						info.getMemberName() == null ? "" : info
								.getMemberName()), true, btnName, clickListener,
				context);
	}

	private View findItemView(RescueServiceInfo info) {
		if (null == info) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"findView()---> RescueServiceInfo is null!");
			return null;
		}

		// Only rows currently attached to the ListView are searched, so an entry scrolled off
		// screen returns null. Its row picks up the updated status the next time it is bound.
		int count = activity.listView.getChildCount();
		ViewHolder holder;
		for (int i = 0; i < count; i++) {
			View view = activity.listView.getChildAt(i);
			Object tag = view.getTag();
			if (tag instanceof ViewHolder) {
				holder = (ViewHolder) tag;
				if (info.equals(holder.info)) {
					return view;
				}
			}
		}

		return null;
	}

	public void refreshStatus(RescueServiceInfo info) {
		if (null == info) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"updateStatusBtn()---> RescueServiceInfo is null!");
			return;
		}

		View view = findItemView(info);
		if (null == view) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"updateStatusBtn()---> view is null!");
			return;
		}

		TextView status = (TextView) view.findViewById(R.id.statusBtn);

		// Only the button's text and background change. The row's other text fields keep their
		// bound values.
		applyStatusStyle(status, info.getStatus());
	}
}
