/*
 * Adapter that shows the activity's rules list, one row per map, with the "first" and "second"
 * entries in two text views. Rows are recycled through a RuleViewHolder kept in the view tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.renlenex.onebyone.ui.rescue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

class RescueRuleAdapter extends BaseAdapter {

    final RescueingOtherAccidentActivity activity;

    public RescueRuleAdapter(RescueingOtherAccidentActivity activity, Context context){
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    @Override
    public int getCount() {
        // Reads activity.rules on every call, so the list must be loaded before the ListView asks
        // for rows, as onCreate arranges.
        return activity.rules.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed: getItem returns null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RuleViewHolder holder;
        if (convertView == null) {
            //第一次出现
            convertView = inflater.inflate(R.layout.rescuing_measure_of_indemnity_item,null);
            holder = new RuleViewHolder(RescueRuleAdapter.this);
            holder.firstView = (TextView)convertView.findViewById(R.id.first);
            holder.secondView = (TextView)convertView.findViewById(R.id.second);
            convertView.setTag(holder);
        } else {
            holder = (RuleViewHolder) convertView.getTag();
        }
        holder.firstView.setText(activity.rules.get(position).get("first"));
        holder.secondView.setText(activity.rules.get(position).get("second"));
        return convertView;
    }
}
