/*
 * Opens a map of the scenic spot's coordinates. It chooses BMapDetailActivity when the stored
 * isChina preference is true and GMapDetailActivity otherwise. The second path first checks that
 * the legacy maps add-on class can be loaded and that Play Services are available. If either check
 * fails, a toast is shown and nothing is launched.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.view.View;

import com.renlenex.onebyone.ui.map.baidumap.BMapDetailActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapDetailActivity;
import com.renlenex.onebyone.ui.map.googlemap.PlayServicesUtil;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

class MapDetailClickListener  implements View.OnClickListener {
    final ScenicDetailActivity activity;
    MapDetailClickListener(ScenicDetailActivity a){
    	   this.activity=a;
    }

	@Override
	public void onClick(View v) {
		if(!activity.hasCoordinates())return;
		// A missing preference reads as false, which selects the GMapDetailActivity path.
		boolean isChina=PreferenceUtils.getBooleanOrFalse(activity, "isChina");
		Intent intent= new Intent();
		intent.putExtra("name", activity.name);
		intent.putExtra("latitude", activity.latitude);
		intent.putExtra("longitude", activity.longitude);
		if(isChina){
			intent.setClass(activity, BMapDetailActivity.class); 
		}else{		
			try{
				// Loading the class by name only probes whether the add-on library is on the
				// device; any exception counts as absent.
				Class.forName("com.google.android.maps.MapActivity");
			}catch (Exception e) {
				UtilToast.showShortToast("您的手机缺少google相关服务，无法显示地图模式行程"); 
				return;
			}
			if(!PlayServicesUtil.isPlayServicesAvailable(activity)){
				UtilToast.showShortToast("手机没有安装Google Play Services，无法使用");
				return;
			}
			intent.setClass(activity, GMapDetailActivity.class);
		}
		activity.startActivity(intent);
	}

}
