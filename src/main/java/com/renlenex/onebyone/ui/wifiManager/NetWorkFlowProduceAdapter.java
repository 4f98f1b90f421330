/*
 * List adapter for NetWorkFlowActivity that shows each NetWorkFlowProduceInfo as one inflated row
 * with two alternative parts. Rows are recycled through a ProductViewHolder kept in the view tag,
 * so bindViews runs once per new row. A status of -1 shows the purchasable part with a buy click
 * listener; any other status shows the opened part with its date and a status label.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.NetWorkFlowProduceInfo;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.BaseItemAdapter;

import java.util.ArrayList;

class NetWorkFlowProduceAdapter extends BaseItemAdapter<NetWorkFlowProduceInfo> {
    final NetWorkFlowActivity activity;

    /**
     * One ProductPurchaseListener is created per adapter instance, with this adapter passed to it.
     */
    ResponseListener listener = new ProductPurchaseListener(this);

    public NetWorkFlowProduceAdapter(final NetWorkFlowActivity activity, Context context,
            ArrayList<NetWorkFlowProduceInfo> objects) {
        super(context, objects);
        this.activity = activity;
    }

    /**
     * Field names do not match the view ids. contentLayout holds the openmeal button layout that
     * forms the buy part, while buyLayout holds the opened-product item, so the -1 branch hides
     * buyLayout to show the buy part.
     */
    private void bindViews(ProductViewHolder holder, View view) {
        holder.nameText = (TextView) view.findViewById(R.id.network_produce_name);
        holder.priceText = (TextView) view.findViewById(R.id.network_produce_price);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.openmeal_immed_btn);

        holder.buyLayout = (RelativeLayout) view.findViewById(R.id.network_openedproduces_item);
        holder.descText = (TextView) view.findViewById(R.id.network_openedproduce_date);
        holder.statusText = (TextView) view.findViewById(R.id.network_openedproduce_name);
        holder.buttonText = (TextView) view.findViewById(R.id.network_openedproduce_price);
        holder.extraText = (TextView) view.findViewById(R.id.network_openedproduce_status);

    }

    @Override
    public View createItemView(int position, View convertView, LayoutInflater inflater) {
        ProductViewHolder holder;
        View view;
        // A new row is inflated without a parent, and its holder is stored in the tag so that a
        // recycled convertView can skip the findViewById calls.
        if (convertView == null) {
            view = inflater.inflate(R.layout.network_produces_item, null);
            holder = new ProductViewHolder(this);
            bindViews(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ProductViewHolder) view.getTag();
        }
        NetWorkFlowProduceInfo productDetail = getItem(position);
        if (productDetail == null) {
            view = null;
        } else {
            // Each branch sets the visibility of both parts, because a recycled row may still
            // carry the other branch's state.
            if (productDetail.status == -1) {
                holder.buyLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.nameText.setText(productDetail.productName == null ? ""
                        : productDetail.productName);
                // A zero price gives empty text; otherwise the fullwidth yen sign is prefixed, so
                // a price of 30 shows "￥30".
                holder.priceText
                        .setText(productDetail.price == 0 ? "" : "\uffe5" + productDetail.price);
                holder.contentLayout.setOnClickListener(new ProductBuyClickListener(this,
                        productDetail));
            } else {
                holder.buyLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.descText.setText(productDetail.createDate == null ? ""
                        : productDetail.createDate);
                holder.statusText.setText(productDetail.productName == null ? ""
                        : productDetail.productName);
                holder.buttonText
                        .setText(productDetail.price == 0 ? "" : "\uffe5" + productDetail.price);
                // Status 1 shows "waiting to open"; every other status except -1, including 0,
                // shows "opened successfully".
                if (productDetail.status == 1) {
                    holder.extraText.setText("等待开通");
                } else {
                    holder.extraText.setText("开通成功");
                }
            }
        }

        return view;
    }

}
