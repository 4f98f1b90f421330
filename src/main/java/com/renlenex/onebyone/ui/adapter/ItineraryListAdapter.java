/*
 * Shows itineraries as rows but reports a display count instead of the list size, so a list view
 * shows only the first displayCount entries. The count is clamped to between 0 and the list size
 * whenever it is set. setItineraries swaps the list and resets the count to 20 before redrawing.
 * Each row first shows a placeholder map picture, then asks AsyncImageLoad to load the itinerary's
 * own picture into it.
 */
package com.renlenex.onebyone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.image.AsyncImageLoad;
import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.travel.R;

import java.util.List;

public class ItineraryListAdapter extends BaseAdapter {
	
	/**
	 * Initial value only; the constructor replaces it through setDisplayCount.
	 */
	int displayCount = 20;

	Context context;

	List<Itinerary> itineraries;

	public ItineraryListAdapter(Context context, List<Itinerary> itineraries) {
		super();
		this.context = context;
		this.itineraries = itineraries;
		setDisplayCount(20);
	}
	
	public int getTotalCount(){
		return itineraries.size();
	}
	
	public void setDisplayCount(int displayCount){
		// Example: asking for 20 with 7 itineraries gives 7, and a negative request gives 0.
		this.displayCount = Math.max(0, displayCount);
		// Reads the list size, so the list must be set before this runs. It does not notify the
		// list view; setItineraries notifies after calling it.
		this.displayCount = Math.min(this.displayCount, itineraries.size());
	}

	@Override
	public int getCount() {
		return displayCount;
	}

	@Override
	public Object getItem(int position) {
		return getItineraryAt(position);
	}

	public Itinerary getItineraryAt(int position) {
		return itineraries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItineraryListViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.itinerary_list, null, false);
			holder = new ItineraryListViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
			holder.dateView = (TextView) convertView.findViewById(R.id.textView2);
			holder.startView = (TextView) convertView.findViewById(R.id.textView3);
			holder.summaryView = (TextView) convertView.findViewById(R.id.textView4);
			convertView.setTag(holder);
		}
		// holder is already set only for a freshly inflated row; otherwise it comes from the
		// recycled view's tag.
		if (holder == null) {
			holder = (ItineraryListViewHolder) convertView.getTag();
		}

		Itinerary item = getItineraryAt(position);
		// The placeholder is set before the load so a recycled row does not keep the previous
		// itinerary's picture meanwhile.
		holder.iconView.setImageResource(R.drawable.default_map_pic);
		AsyncImageLoad.getIntance().loadImage(item.mapPic, holder.iconView, null);
		holder.titleView.setText(item.itineraryName);
		holder.summaryView.setText(context.getResources().getString(R.string.itineraties_start, item.itineraryDays, item.itemCount));
		holder.startView.setText(context.getString(R.string.startstation, item.startDate));
		// Only isDown 1 shows the downloaded label; otherwise the text is cleared for recycled
		// rows.
		holder.dateView.setText(item.isDown == 1 ? context.getString(R.string.itinerary_downloaded) : "");

		return convertView;
	}

	public void setItineraries(List<Itinerary> itineraries) {
		this.itineraries = itineraries;
		setDisplayCount(20);
		notifyDataSetChanged();
	}

}
