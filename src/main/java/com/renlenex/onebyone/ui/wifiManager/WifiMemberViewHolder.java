/*
 * Looks up the six child views of one item_wifi_center row once, so the member adapter can reuse
 * them when the row is recycled. The root must contain each id, and the pay view must be a Button.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

public class WifiMemberViewHolder {
	public TextView productView;
	public TextView nameView;
	public TextView deviceNoView;
	public TextView netFlowView;
	public TextView useNetFlowView;
	public Button payButton;

	public WifiMemberViewHolder(View root) {
		payButton=(Button) root.findViewById(R.id.btn_pay);
		productView = (TextView) root.findViewById(R.id.product);
		nameView = (TextView) root.findViewById(R.id.name);
		deviceNoView = (TextView) root.findViewById(R.id.deviceNo);
		netFlowView = (TextView) root.findViewById(R.id.netFlow);
		useNetFlowView = (TextView) root.findViewById(R.id.useNetFlow);
	}
}
