/*
 * Fills a detail panel with a scenic spot's foreign-site fields and makes the panel visible. The
 * static showIfForeign is the only way in: it builds a short-lived instance whose constructor sets
 * the view visible, then fillViews writes each field into its TextView through
 * TextViewUtils.setTextOrHide, passing the field's blank test alongside the text. The boolean
 * result tells the caller whether the panel was filled and shown.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.Scenic;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.TextViewUtils;

public class ForeignInfoPanel {
    private Scenic scenic;
    private View view;

    private ForeignInfoPanel(View view, Scenic scenic) {
        this.view = view;
        this.scenic = scenic;
        this.view.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false without touching the view when either argument is null or isForeign is
     * anything other than 1, for example 0, so the view keeps whatever visibility it already had.
     */
    public static final boolean showIfForeign(View view, Scenic scenic) {
        if (view != null
                && scenic != null
                && scenic.isForeign == 1) {
            new ForeignInfoPanel(view, scenic).fillViews();
            return true;
        }
        return false;
    }

    private void fillViews() {
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_simple_info_content),
                TextViewUtils.isBlank(scenic.introduction),
                scenic.introduction);
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_history_content),
                TextViewUtils.isBlank(scenic.history),
                scenic.history);
        // The blank test is on traffic, but the text shown is the traffic_tips string formatted
        // with traffic and parsed as HTML, so a non-blank traffic value always appears inside that
        // template.
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_tips_content),
                TextViewUtils.isBlank(scenic.traffic),
                Html.fromHtml(view.getContext().getString(R.string.traffic_tips, scenic.traffic)));
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_ch_Name),
                TextViewUtils.isBlank(scenic.scenicName),
                scenic.scenicName);
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_en_Name),
                TextViewUtils.isBlank(scenic.scenicNameEn),
                scenic.scenicNameEn);
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_type),
                TextViewUtils.isBlank(scenic.subject),
                scenic.subject);
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_postion),
                TextViewUtils.isBlank(scenic.city),
                scenic.city);
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_adress),
                TextViewUtils.isBlank(scenic.address),
                scenic.address);
        if (scenic.guanfangUrl != null && scenic.guanfangUrl.startsWith("http://")) {
            scenic.guanfangUrl = scenic.guanfangUrl.substring("http://".length());
        }
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_url),
                TextViewUtils.isBlank(scenic.guanfangUrl),
                scenic.guanfangUrl);
        TextViewUtils.setTextOrHide(
                (TextView) view.findViewById(R.id.foreign_openTime),
                TextViewUtils.isBlank(scenic.openingHours),
                scenic.openingHours);
    }
}
