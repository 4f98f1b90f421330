/*
 * Holds one rule row's two text views so RescueRuleAdapter can reuse them without lookups.
 */
package com.renlenex.onebyone.ui.rescue;

import android.widget.TextView;

final class RuleViewHolder {

    final RescueRuleAdapter adapter;

    RuleViewHolder(RescueRuleAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView firstView;
    public TextView secondView;
}
