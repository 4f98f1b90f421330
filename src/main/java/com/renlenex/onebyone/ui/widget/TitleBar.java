/*
 * Holds the back button, title text and action image found under a given view, which by default is
 * the activity's R.id.widget27 view. A null view throws IllegalAccessError, so the activity layout
 * must contain that view. setTitle writes to the title text view.
 */
package com.renlenex.onebyone.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

public class TitleBar {
    public ImageView backButton;
    public TextView titleText;
    public ImageView actionImage;

    public TitleBar(Activity activity) {
        this(activity.findViewById(R.id.widget27));
    }

    public TitleBar(View view) {
        if (view != null) {
            backButton = (ImageView) view.findViewById(R.id.back);
            titleText = (TextView) view.findViewById(R.id.currText);
            actionImage = (ImageView) view.findViewById(R.id.cur);
        } else {
            throw new IllegalAccessError("the view must be not null!");
        }
    }

    public void setTitle(int id) {
        titleText.setText(id);
    }

    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }
}
