/*
 * Holds the views of one itinerary stop row, including its day header parts.
 * ItineraryDetailAdapter looks them up once per inflated row and reads them back from the view's
 * tag on reuse.
 */
package com.renlenex.onebyone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItineraryItemViewHolder{
	public ImageView tourSeeView;
	public ImageView screenShotView;
	public TextView nameView;
	public TextView subtitleView;
	public TextView timeView;
	public TextView contentView;
	public TextView headDateView;
	public TextView headTitleView;
	public View headView;
	public TextView indexView;
	public TextView gatherView;
}
