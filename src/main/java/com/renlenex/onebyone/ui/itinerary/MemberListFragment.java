/*
 * Shows the members of the current itinerary's tour group in a list, fetched from the server using
 * the device location. onLoad first derives the trip status from stored dates. A finished trip
 * replaces the list with a notice; otherwise checkGpsEnabled either prompts for location settings
 * or goes straight to requestLocation. The GPS dialog's listeners, the return from settings in
 * onActivityResult and the push-list refresh all end in requestLocation. Its successful response
 * reaches onSuccess, where new members are merged with those already shown, sorted and bound to
 * MemberListAdapter. The showGpsPrompt flag, shared with the dialog listeners, suppresses repeat
 * prompts.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.travel.service.LocationReceiver;
import com.renlenex.onebyone.ui.adapter.MemberListAdapter;
import com.renlenex.onebyone.ui.map.MapPoint;
import com.renlenex.onebyone.ui.widget.BaseFragment;
import com.renlenex.onebyone.ui.widget.pushlist.PushListHelper;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;
import com.renlenex.onebyone.utils.UtilToast.ToastDisplayTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberListFragment extends BaseFragment implements ResponseListener,PushListListener {
	private static final String TAG=MemberListFragment.class.getSimpleName();
	private ListView listView;
	/**
	 * Created on the first non-empty result while an activity is attached, and reused after that.
	 */
	MemberListAdapter memberAdapter;
	private PushListHelper pushListHelper;
	private boolean pushListEnabled;
	/**
	 * Cleared by the retry and settings listeners. While true, a device with only network location
	 * enabled is asked to turn on GPS at each check.
	 */
	boolean showGpsPrompt=true;
	OneByOneTravelApplication app= OneByOneTravelApplication.instance;
	/**
	 * Holds the value of getStatus(). It is -1 until first refreshed, and is refreshed on resume,
	 * on each load and on each non-empty response.
	 */
	private int status=-1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView= new ListView(inflater.getContext());
		// The helper wraps the list and calls back onRefresh. requestLocation and requestMembers
		// also go through it.
		pushListHelper= new PushListHelper(listView,this);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setHeaderDividersEnabled(false);
		listView.setSelector(R.drawable.tour_list_item_bg);
		listView.setDivider(getResources().getDrawable(R.drawable.listview_divider_0));
		// The list sits in a frame, so the finished notice can take its place.
		FrameLayout frame = new FrameLayout(inflater.getContext());
		frame.addView(listView);
		return frame;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The status is recomputed on every resume because it compares the current time with the
		// stored trip dates.
		refreshStatus();
	}
	private void refreshStatus(){
		this.status= getStatus();
	}
	@Override
	 public void onLoad() {
		// Old members are dropped so the list starts over for the itinerary now current.
		if(memberAdapter!=null) memberAdapter.clearMembers();
		// title is inherited from BaseFragment and is kept equal to the current itinerary id.
		title= PreferenceUtils.getCurrentItineraryId(OneByOneTravelApplication.instance);
		refreshStatus();
		// Only status 0 (finished) skips locating. In-progress, not-started and missing-date (-1)
		// trips all go on to fetch members.
		if(status==0){
			showFinishedView();
		}else{
			this.checkGpsEnabled();
			// Broadcasts the app's GPS update action right after the check, whether or not a
			// dialog was shown.
			app.sendBroadcast(new Intent("com.renlenex.travel.upgps"));
		}
	}
	private void showFinishedView() {
		  View v= LayoutInflater.from(getActivity()).inflate(R.layout.member_fragment_layout, null);
		  TextView noticeText= (TextView)v.findViewById(R.id.noticeText);
		  switch (status) {
			case 0:
				noticeText.setText(R.string.travel_finished);
				break;
			}
		  // getView() returns the FrameLayout built in onCreateView, so clearing it removes the
		  // ListView and leaves only the notice.
		  ViewGroup list=(ViewGroup) getView();
		  list.removeAllViews();
		  list.addView(v);
	}
	@Override
	public void onSuccess(ResponseData data) {
		// Null data or a null result is ignored entirely, including the loading state.
		if (data != null&&data.result!=null) {
			this.refreshStatus();
			
			this.hideLoading();
			// returnCode may arrive as a number or as a string; appending "" turns either into
			// text for parseInt. A missing key becomes "null", which parseInt rejects with
			// NumberFormatException.
			int code=Integer.parseInt(data.result.get("returnCode")+"");
			// Code 1 carries member data. Code 0 is a server error. Code 2 and any other code mean
			// there is no data.
			switch (code) {
				case 0:
					UtilToast.showToast("服务器数据错误！", ToastDisplayTime.TOAST_DISPLAY_SHORT);
					break;
				case 1:
					Object members=data.result.get("memberInfos");
					handleMemberData(members);
					break;
				case 2:
					UtilToast.showToast("暂无数据", ToastDisplayTime.TOAST_DISPLAY_SHORT);
					break;
				default:
					UtilToast.showToast("暂无数据", ToastDisplayTime.TOAST_DISPLAY_SHORT);
					break;
			}
		}
		return;
	}
	/**
	 * Accepts either a single MemberInfo or a List of them. Newly received members come first,
	 * then each member already shown that is not present (by equals) is appended, and
	 * showMemberList sorts the union. For example, shown [A, B] and received [B, C] give [B, C, A]
	 * before sorting.
	 */
	private void handleMemberData(Object members) {
		if(members==null)UtilToast.showToast("暂无数据", ToastDisplayTime.TOAST_DISPLAY_SHORT);
		List<MemberInfo> list= new ArrayList<MemberInfo>();
		if(members instanceof MemberInfo){
			list.add((MemberInfo) members);
		}else if(members!=null){
			// Unchecked cast: any non-null value that is not a MemberInfo is treated as a
			// List<MemberInfo>.
			list.addAll((List<MemberInfo>)members);
		}
		if(list.isEmpty()){
			UtilToast.showToast("暂无数据", ToastDisplayTime.TOAST_DISPLAY_SHORT);
		}else if(memberAdapter==null||memberAdapter.getMembers()==null||memberAdapter.getMembers().isEmpty()){
			showMemberList(list);
		}else{
			for(MemberInfo m:memberAdapter.getMembers()){
				if(!list.contains(m))list.add(m);
			}
			showMemberList(list);
		}
	}
	private void showMemberList(List<MemberInfo> list) {
		if(list==null||list.size()==0) return;
		AppLog.debug(MemberListFragment.class.getSimpleName(),"view:"+this.getView());
		// Sorts in place by MemberInfo's natural ordering.
		Collections.sort(list);
		if(memberAdapter==null){
			// Before the first adapter exists, a response that arrives while no activity is
			// attached is dropped.
			if(getActivity()!=null){
				memberAdapter= new MemberListAdapter(this.getActivity(), list);
				listView.setAdapter(memberAdapter);
			}
		}else{
			// Later results reuse the adapter and only swap its data.
			memberAdapter.setMembers(list);
			memberAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onError(ResponseData data) {
		// On an error the current list stays as it is; only the message is shown.
		UtilToast.showShortToast(data.errorMsg);
		hideLoading();
	}
	public void hideLoading(){
	}
	
	/**
	 * Handles three cases. With GPS on, it requests the location at once. With GPS and network
	 * both off, it shows a dialog asking to enable either one. With network only, it shows a GPS
	 * prompt while showGpsPrompt is true and otherwise requests the location. Both dialogs share
	 * the same three listeners.
	 */
	private void checkGpsEnabled(){
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
       if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			requestLocation();
         }else if(!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
        	        DialogUtils.createTwoButtonDialog("开启GPS", "请开启网络定位或GPS定位！", "取消", retryClickListener, "确定", gpsClickListener, this.getActivity(), keyListener);
	     }else{ 
	    	 	if(showGpsPrompt){
	    	 		DialogUtils.createTwoButtonDialog("开启GPS", "请打开GPS！", "取消", retryClickListener, "确定", gpsClickListener, this.getActivity(), keyListener);
	    	 	}else{
	    	 		requestLocation();
	    	 	}
	     }
	}
	/**
	 * Instance initializers run at construction, so these listeners exist before any lifecycle
	 * method calls checkGpsEnabled.
	 */
	private DialogInterface.OnKeyListener keyListener = new GpsDialogKeyListener(this);
	private View.OnClickListener gpsClickListener=new GpsSettingsClickListener(this);
	private View.OnClickListener retryClickListener=new GpsRetryClickListener(this);
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		title= PreferenceUtils.getCurrentItineraryId(OneByOneTravelApplication.instance);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Broadcasts the app's GPS restart action before requesting members with whatever location
		// is now held.
		OneByOneTravelApplication.instance.sendBroadcast(new Intent("com.renlenex.travel.restart_gps"));
		requestLocation();
	}

	/**
	 * Package-visible so the GPS listeners can call it. It uses the last location held by
	 * LocationReceiver unless pushListEnabled routes the call through the helper's refresh.
	 */
	final void requestLocation(){
		if(pushListEnabled){
			pushListHelper.refresh();
		}else{
			MapPoint mp=LocationReceiver.getInstance().getLocation();
			this.requestMembers(mp);
		}
	}
	/**
	 * Builds the request from the location plus the current itinerary's member id and tour group
	 * id, both read from preferences. The response goes to this fragment wrapped by the push-list
	 * helper.
	 */
	private void requestMembers(MapPoint mp){
		Itinerary current= new Itinerary();
		current.memberId=PreferenceUtils.getCurrentItineraryMemberId(OneByOneTravelApplication.appContext);
		current.tourGroupId=PreferenceUtils.getCurrentItineraryTourGroupId(OneByOneTravelApplication.appContext);
		Request r= GenerateRequest.getMemberRequest(mp, current);
		sendRequest(pushListHelper.wrapListener(this),r);
	}
	@Override
	public void onRefresh() {
		// Without a network the refresh does nothing.
		if(NetworkUtils.isNetworkAvailable()) requestLocation();
	}
	

	/** 0: finished, 1: in progress, 2: not started, -1: dates missing */
	public static int getStatus() {
		// Stays -1 when either date is missing.
		int   status = -1;
		String startDate= PreferenceUtils.getCurrentItineraryStartDate(OneByOneTravelApplication.appContext); 
		if(TextUtils.isEmpty(startDate)) {
			AppLog.info(TAG, "getStatus()---> startDate为空!");
		}else{
			String endDate = PreferenceUtils.getCurrentItineraryEndDate(OneByOneTravelApplication.appContext); 
			if(TextUtils.isEmpty(endDate)) {
				AppLog.info(TAG, "getStatus()---> endDate为空!");
			}else{
				// The start is parsed with a date-only pattern and the end with a full date-time
				// pattern.
				long start =	DateUtils.parseToMillis(startDate, "yyyy-MM-dd");
				long end =	DateUtils.parseToMillis(endDate, "yyyy-MM-dd HH:mm:ss");
				long cur = System.currentTimeMillis();
				AppLog.info("MemberActivity", "getStatus()---> startDate="+DateUtils.formatMillis(start, "yyyy-MM-dd HH:mm:ss")+", endDate="+DateUtils.formatMillis(end, "yyyy-MM-dd HH:mm:ss"));
				
				// A current time before start gives 2 and one after end gives 0. A time equal to
				// either bound falls to 1.
				if(cur<start) status = 2;
				else if(cur>end) status = 0;
				else status = 1;
			}
		}
		return status;
	}
	
}
