/*
 * Shows the insurance terms link and a list of payout rules for other accidental injuries.
 * loadRules builds the rules from two string arrays, and RescueRuleAdapter reads them through the
 * rules field. Tapping the underlined terms text opens TreatyActivity.
 */
package com.renlenex.onebyone.ui.rescue;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.travel.BaseActivity;
import com.renlenex.onebyone.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RescueingOtherAccidentActivity extends BaseActivity{

    /**
     * 保险条款
     */
    private TextView insRuleView;
    /**
     * 其他意外伤害的赔付金额列表
     */
    private ListView ruleListView;
    /**
     * Filled in onCreate before the adapter is created, since the adapter reads it on every call.
     */
    List<Map<String,String>> rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, hence this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rescuing_measure_of_indemnity);

        insRuleView = (TextView)findViewById(R.id.ins_rule);
        ruleListView = (ListView) findViewById(R.id.rescue_rule_listview);

        insRuleView.setText(Html.fromHtml("<u>"+insRuleView.getText()+"</u>"));
        insRuleView.setOnClickListener(new TreatyClickListener(this));

        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.rescuing_measure_of_indemnity_footer,null,false);

        // The footer is added before setAdapter, which older ListView versions require.
        ruleListView.addFooterView(footer);
        rules = loadRules();
        RescueRuleAdapter adapter = new RescueRuleAdapter(this,this);
        ruleListView.setAdapter(adapter);
    }

    public List<Map<String,String>> loadRules() {
        List<Map<String,String>> array = new ArrayList<Map<String, String>>();

        String[] firstTexts = getResources().getStringArray(R.array.rescue_rule_first);
        String[] secondTexts = getResources().getStringArray(R.array.rescue_rule_second);
        // Each index pairs a first and a second text; the loop runs over firstTexts, so the second
        // array must be at least as long.
        for (int i = 0; i < firstTexts.length; i++) {
            Map<String,String> map = new HashMap<String, String>();
            map.put("first",firstTexts[i]);
            map.put("second",secondTexts[i]);
            array.add(map);
        }
        return array;
    }

}
