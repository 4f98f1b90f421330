/*
 * Lists trip members with name, phone, last upload time and straight-line distance from the
 * device's own location. Taps on the location and phone rows go to MemberLocationClickListener and
 * MemberPhoneClickListener. The trip status is read once from MemberListFragment when the adapter
 * is built, and canNavigateTo uses it to decide whether a location tap opens Map2Activity.
 * getDistance returns -1 or -2 as codes for a missing member or own location, and bindDistance
 * turns those codes or a metre value into the row's text.
 */
package com.renlenex.onebyone.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.travel.service.LocationReceiver;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.ui.map.Map2Activity;
import com.renlenex.onebyone.ui.map.MapPoint;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.GeoUtils;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {

	Context context;
	private List<MemberInfo> members;

	private LayoutInflater inflater;

	/**
	 * -1 means no status; canNavigateTo then returns false without a dialog. Set only in the
	 * constructor, so a status change needs a new adapter.
	 */
	private int tripStatus = -1;

	private OneByOneTravelApplication app;
	
	
    public MemberListAdapter(Context context, List<MemberInfo> members) {
        this.context = context;
        this.members = members;
        
		tripStatus = MemberListFragment.getStatus();
		
        inflater = LayoutInflater.from(context);
        
        app = OneByOneTravelApplication.instance;
    }

   
    /**
     * Whole rows are not selectable; only the location and phone rows inside react to taps.
     */
    @Override
    public boolean isEnabled(int position) {
    	return false;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (members == null || members.size() < 1) {
            return null;
        }

        MemberViewHolder holder;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_member, null);
            holder = new MemberViewHolder(this);
            holder.distanceLabel = (TextView) convertView.findViewById(R.id.meView);
            holder.nameView = (TextView) convertView.findViewById(R.id.memberNameView);
            holder.phoneView = (TextView) convertView.findViewById(R.id.memberPhoneView);
            holder.distanceView = (TextView) convertView.findViewById(R.id.memberMeDistanceView);
            holder.locationRow = (LinearLayout) convertView.findViewById(R.id.memberLocationBtn);
            holder.phoneRow = (LinearLayout) convertView.findViewById(R.id.memberPhoneLayout);
            holder.uploadTimeView = (TextView) convertView.findViewById(R.id.memberUploadingTime);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        MemberInfo member = members.get(position);

        if (member == null) {
            return null;
        }
        holder.nameView.setText(member.memberName == null ? "" : member.memberName);

        // Reset to visible first because a recycled row may have been hidden for a member with no
        // phone.
        holder.phoneRow.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(member.telephone)) {
            holder.phoneRow.setVisibility(View.GONE);
        }

        holder.phoneView.setText(member.telephone == null ? "" : member.telephone);
        holder.uploadTimeView.setText(member.patisionTime == null ? "" : member.patisionTime);

        bindDistance(holder.locationRow, holder.distanceView, holder.distanceLabel, member);

        // New listeners on each bind so a recycled row acts on the member it now shows.
        holder.locationRow.setOnClickListener(new MemberLocationClickListener(this, member));
        holder.phoneRow.setOnClickListener(new MemberPhoneClickListener(this, member));
        
        return convertView;
    }
    
  
    
    /**
     * Example: -1 hides the label, makes the location row invisible and shows a no-distance text.
     * -2 keeps both visible with a not-obtained text, and any other value is formatted. Every
     * branch sets all three views, as recycled rows need.
     */
    private void bindDistance(LinearLayout locationRow, TextView distanceView, TextView distanceLabel, MemberInfo member) {
		if(member != null && distanceView != null){
			double distance = getDistance(member);
			if (distance == -1) {// 无定位信息
				distanceLabel.setVisibility(View.GONE);
				locationRow.setVisibility(View.INVISIBLE);
				distanceView.setText(context.getString(R.string.not_get_distance));
			}else if(distance == -2){//自己定位未获取
				distanceLabel.setVisibility(View.VISIBLE);
				locationRow.setVisibility(View.VISIBLE);
				distanceView.setText(context.getString(R.string.not_get));
			}else{
				distanceLabel.setVisibility(View.VISIBLE);
				locationRow.setVisibility(View.VISIBLE);
				distanceView.setText(formatDistance(distance));
			}
		}
	}
    
    /**
     * Values over 1000 become whole kilometres, truncated: 1500.7 gives 1KM, and 1000000 or more
     * gives >999KM. Values of 1000 or less become truncated metres, so 1000 gives 1000M.
     */
    private String formatDistance(double distance) {
    	String ret = "";
    	if (distance > 1000) {
    		int km = (int) (distance/1000);
    		if(km > 999){
				ret = ">999KM";
    		}else{
    			ret = ""+km+"KM";
    		}
		}else{
			ret = ""+(int)distance+"M";
		}
		return ret;
	}


	/**
	 * Checks in order: a zero in either of the member's Baidu coordinates gives -1, and a missing
	 * own location or a zero own coordinate gives -2.
	 */
	public double getDistance(MemberInfo member) {
		double ret = -1;
    	if (member == null || member.latitudeBaidu == 0 || member.longitudeBaidu == 0) {
    		//对方无定位数据
    		return ret;
		}
    	MapPoint from = LocationReceiver.getInstance().getLocation();
    	if(from == null || from.getLatitude() == 0 || from.getLongitude() == 0){
			//自己无定位数据
			return -2;
    	}
    	//计算直线距离 (the location services' MapPoint holds the latitude as longitude and the reverse)
		double distance = GeoUtils.calculateDistance(from.getLongitude(), from.getLatitude(), member.latitudeBaidu, member.longitudeBaidu);
		// Math.abs keeps the result non-negative, so it can never equal the -1 or -2 codes.
		return Math.abs(distance);
	}

	@Override
    public int getCount() {
        if (members == null) {
            return 0;
        }
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        if (members == null) {
            return null;
        }
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not call notifyDataSetChanged; the list view shows the new members only once the caller
     * notifies it.
     */
    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    public List<MemberInfo> getMembers() {
        return this.members;
    }
    
    public void clearMembers() {
    	// Empties the held list in place, so a list shared with the caller is emptied too.
    	this.members.clear();
    	notifyDataSetChanged();
    }

	/**
	 * Returns true only for status 1 when the member's plain latitude and longitude are nonzero;
	 * these are not the Baidu pair that getDistance reads. Status 1 without them shows a
	 * missing-location dialog, and statuses 0 and 2 show an out-of-date dialog. Status -1 or any
	 * other value returns false with no dialog.
	 */
	final boolean canNavigateTo(MemberInfo member) {
		boolean canNavigate = false;
		if(member != null && tripStatus != -1){
			if (tripStatus == 1) {
				if(member.longitude != 0.0 && member.latitude != 0.0){
					canNavigate = true;
				}else{
					Resources res = context.getResources();
					String message = res.getString(R.string.travel_location_is_null);
					DialogUtils.showMessageDialog(res.getString(R.string.prompt), message, context);
				}
			} else if (tripStatus == 0) {
				DialogUtils.showMessageDialog("", context.getResources().getString(R.string.travel_out_of_date), context);
			} else if (tripStatus == 2) {
				DialogUtils.showMessageDialog("", context.getResources().getString(R.string.travel_out_of_date), context);
			}
		}
		return canNavigate;
	}
	
	/**
	 * Sends the whole member as Gson JSON under "info", with mapType 0 and from 1, to
	 * Map2Activity. A null member does nothing.
	 */
	final void openLocationMap(MemberInfo item){
		if (item != null) {
			Intent intent = new Intent();
			intent.putExtra("info", new Gson().toJson(item));
			intent.putExtra("mapType", 0 );
			intent.putExtra("from", 1);
			intent.setClass(context, Map2Activity.class);
			context.startActivity(intent);
		}
	}
}
