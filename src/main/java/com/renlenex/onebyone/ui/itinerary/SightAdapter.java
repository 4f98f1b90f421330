/*
 * Grid adapter that shows each Sight as a thumbnail and a name, inflating rows through the
 * SightWallActivity. Rows are recycled through a SightViewHolder kept in the row's tag. Thumbnails
 * load asynchronously from a path built from the sight, and a sight lacking either id gets a
 * default image plus a toast.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.image.AsyncImageLoad;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.PictureFileUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.List;

class SightAdapter extends BaseAdapter {
	final SightWallActivity activity;
	
	/**
	 * Backing list held as passed in; getCount, getItem and getSight all read it directly.
	 */
	List<Sight> sights;

	@Override
	public Object getItem(int position) {
		return getSight(position);
	}

	/**
	 * Accepts a raw List without checking its elements, which are later read as Sight; the list
	 * must be non-null because getCount calls size on it.
	 */
	public SightAdapter(SightWallActivity activity,List sights) {
		this.activity = activity;
		this.sights=sights;
	}

	
	public int getCount() {
		return sights.size();
	}

	
	public Sight getSight(int position) {
		return sights.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated only when there is no view to reuse; both paths then read the
		// holder back from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.sight_item, null, false);
			
			SightViewHolder holder = new SightViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			
			convertView.setTag(holder);
		}
		
		SightViewHolder holder = (SightViewHolder) convertView.getTag();
		Sight s = getSight(position);
		// A null name is shown as an empty string.
		holder.name.setText(s.name == null ? "" : s.name);
		// Both sightId and scenicId must be non-empty to build the thumbnail path; otherwise the
		// default image is set and the toast is shown again each time such a row is bound.
		if (!TextUtils.isEmpty(s.sightId) 
				&& !TextUtils.isEmpty(s.scenicId)) 
			AsyncImageLoad.getIntance().loadImage(PictureFileUtils.buildThumbnailPath(s), holder.icon, null);
		else {
			// A recycled row would otherwise keep the previous sight's thumbnail.
			holder.icon.setImageResource(R.drawable.default_image);
			UtilToast.showShortToast(s.name+"景区Id为空，服务器返回错误数据！");
		}
		return convertView;
	}
}
