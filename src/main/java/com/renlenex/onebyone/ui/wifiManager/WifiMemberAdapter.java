/*
 * Row adapter for the member list in WifiControlCenter. Each row shows a member's name, flow, used
 * flow and device number. It sets a ProductOpenClickListener on the pay button when the member has
 * an applied product or any products. Rows are recycled through a WifiMemberViewHolder kept in the
 * view tag.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.renlenex.onebyone.data.model.WifiMemeber;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.BaseItemAdapter;

import java.util.ArrayList;

public class WifiMemberAdapter extends BaseItemAdapter<WifiMemeber> {
    final WifiControlCenter center;

    public WifiMemberAdapter(final WifiControlCenter center, Context context,
            ArrayList<WifiMemeber> objects) {
        super(context, objects);
        this.center = center;
    }

    @Override
    public View createItemView(int position, View convertView, LayoutInflater mInflater) {
        WifiMemberViewHolder holder;
        View root;
        if (null == convertView) {
            // The inflater comes from the center, not from the mInflater argument.
            LayoutInflater inflater = center.getLayoutInflater();
            root = inflater.inflate(R.layout.item_wifi_center, null);
            holder = new WifiMemberViewHolder(root);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (WifiMemberViewHolder) root.getTag();
        }
        WifiMemeber item = getItem(position);
        holder.nameView.setText(item.memberName);
        // Any negative flow shows as unlimited; a flow of 500 shows as 流量500M.
        if (item.netFlow < 0) {
            holder.netFlowView.setText("无限量");
        } else {
            holder.netFlowView.setText("流量" + item.netFlow + "M");
        }
        holder.useNetFlowView.setText("已使用" + item.usedNetFlow + "M");
        // With no device number, the product text and the pay button are hidden, and the blocks
        // below can only hide them further, never show them again.
        if (TextUtils.isEmpty(item.deviceNo)) {
            holder.deviceNoView.setText("未绑定");
            holder.productView.setVisibility(View.INVISIBLE);
            holder.payButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deviceNoView.setText(item.deviceNo);
            holder.productView.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.VISIBLE);
        }
        if (item.applyProduct != null) {
            holder.productView.setText("(申请开通 " + item.applyProduct.productName + " " + "\uffe5"
                    + item.applyProduct.price + ")");

            holder.payButton.setOnClickListener(new ProductOpenClickListener(center, item));
        } else if (item.products != null && item.products.size() > 0) {
            holder.productView.setVisibility(View.INVISIBLE);
            holder.payButton.setOnClickListener(new ProductOpenClickListener(center, item));
        } else {
            // With no applied product and no products, both views are hidden, even for a bound
            // device.
            holder.productView.setVisibility(View.INVISIBLE);
            holder.payButton.setVisibility(View.INVISIBLE);
        }
        return root;
    }
}
