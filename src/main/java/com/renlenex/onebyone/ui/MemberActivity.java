/*
 * Shows the members of the current itinerary in a pull-to-refresh list, or one of three other
 * layouts: no network, no tourists, or travel ended. With a network, onCreate either checks the
 * travel state directly or first requests the itinerary through DateResponseListener. The direct
 * path is taken when the itinerary was synced after the app started. Members are loaded only when
 * travel status is 1 and GPS is on. A location prompt dialog appears instead when location is off.
 * Reloads come from a pull refresh, from returning with request code 0, and from the listeners
 * built with this activity.
 */
package com.renlenex.onebyone.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.travel.service.LocationReceiver;
import com.renlenex.onebyone.ui.adapter.MemberListAdapter;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.ui.widget.pushlist.PushListHelper;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.List;

/**
 * This UI is used for displaying the list of itinerary members.
 */
public class MemberActivity extends BaseActivity implements PushListListener {
    /**
     * The list stays hidden whenever any of the alternative layouts is shown.
     */
    private ListView memberListView;
    private MemberListAdapter memberAdapter;
    private TextView noTouristsTitle;
    private TextView noTouristsContent;
    private LinearLayout noTouristsLayout;
    private TextView travelEndTitle;
    private TextView travelEndContent;
    private LinearLayout travelOverLayout;
    private LinearLayout netErrorLayout;
    /**
     * The most recent location prompt. It is kept so back can dismiss it.
     */
    private Dialog dialog;
    /**
     * Package-visible. When false, the GPS-only prompt is skipped while network location is on.
     */
    boolean gpsPromptEnabled = true;
    /**
     * Wraps the member listener so list refresh state follows each member request.
     */
    private PushListHelper pushListHelper;
    /**
     * Each listener below is bound to this activity so it can call back into the package-visible
     * methods.
     */
    private ResponseListener memberListener = new MemberResponseListener(this);
    private View.OnClickListener dialogOkListener = new LocationSettingsClickListener(this);
    private View.OnClickListener dialogCancelListener = new MemberRetryClickListener(this);
    private DialogInterface.OnKeyListener dialogKeyListener = new DialogKeyListener(this);
    private ResponseListener itineraryListener = new DateResponseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.members_layout);
        setTitle(R.string.travel_schedule_tourist);
        initViews();
        if (NetworkUtils.isNetworkAvailable()) {
            memberListView.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            // A sync time later than the app start time means the itinerary was already fetched in
            // this session, so the itinerary request is skipped.
            if (PreferenceUtils.getSyncItineraryTime() > PreferenceUtils.getStartAppTime()) {
                checkTravelState();
            } else {
                loadItinerary();
            }
        } else {
            // Offline: only the network error layout is shown and nothing is requested.
            memberListView.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * With travel status 1 the GPS state is checked, otherwise the travel-ended layout is shown.
     */
    final void checkTravelState() {
        // Any status other than 1, including unknown values, is treated as travel ended.
        switch (MemberListFragment.getStatus()) {
            case 1:
                checkGpsEnabled();
                break;
            default:
                showTravelEnded();
        }
    }
    /**
     * Member's information is loaded from server.
     */
    final void loadMembers() {
        // The request carries the last known location plus the stored member id and tour group id.
        // It is sent with the listener wrapped by pushListHelper.
        Request request = GenerateRequest.getMemberRequest(LocationReceiver.getInstance().getLocation(),
                PreferenceUtils.getCurrentItineraryMemberId(app), PreferenceUtils.getCurrentItineraryTourGroupId(app));
        request(pushListHelper.wrapListener(memberListener), request);

    }
    /**
     * This method is used for initializing the layouts in UI.
     */
    protected void initViews() {
        noTouristsTitle = (TextView) findViewById(R.id.no_tourists_title);
        noTouristsContent = (TextView) findViewById(R.id.no_tourists_content);
        noTouristsLayout = (LinearLayout) findViewById(R.id.no_tourists_layout);
        travelEndTitle = (TextView) findViewById(R.id.travel_end_title);
        travelEndContent = (TextView) findViewById(R.id.travel_end_content);
        travelOverLayout = (LinearLayout) findViewById(R.id.travel_is_over_layout);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);
        memberListView = (ListView) findViewById(R.id.memberListView);
        // Needs memberListView, so it must follow the findViewById call above.
        pushListHelper = new PushListHelper(memberListView, this);
    }
    /**
     * This method is used for displaying the no member's info content.
     */
    private void showNoTourists() {
        memberListView.setVisibility(View.GONE);
        noTouristsLayout.setVisibility(View.VISIBLE);
        noTouristsTitle.setText("没有游客数据");
        noTouristsContent.setText(getResources().getString(R.string.no_tourists_content));
    }
    /**
     * It will show this layout when the travel is ended.
     */
    public void showTravelEnded() {
        // Hides both the list and the no-tourists layout so only the travel-ended message remains.
        memberListView.setVisibility(View.GONE);
        noTouristsLayout.setVisibility(View.GONE);
        travelOverLayout.setVisibility(View.VISIBLE);
        travelEndTitle.setText(getResources().getString(R.string.no_tourists_data));
        travelEndContent.setText(getResources().getString(R.string.tour_underway_try_it));
    }
    /**
     * It will show the list of members's info on UI.
     * @param members
     */
    void showMembers(List<MemberInfo> members) {
        // Both a null list and an empty list fall back to the no-tourists layout.
        if (members == null || members.isEmpty()) {
            showNoTourists();
            return;
        }
        memberListView.setVisibility(View.VISIBLE);
        travelOverLayout.setVisibility(View.GONE);
        noTouristsLayout.setVisibility(View.GONE);
        // The adapter is created once. Later calls replace its contents and notify the list
        // instead of building a new adapter.
        if (memberAdapter == null) {
            memberAdapter = new MemberListAdapter(this, members);
            memberListView.setAdapter(memberAdapter);
        } else {
            memberAdapter.clearMembers();
            memberAdapter.setMembers(members);
            memberAdapter.notifyDataSetChanged();
        }
    }
    /**
     * This method is used for check GPS is enable or disable,if disabled it will show the alert dialog
     * else it will load new member's info from server.
     */
    private void checkGpsEnabled() {
        LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS off and network location also off always prompts. GPS off with network location on
        // prompts only while gpsPromptEnabled is set; otherwise nothing is loaded. GPS on loads
        // members without a prompt.
        if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
             if (!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                 dialog = DialogUtils.createTwoButtonDialog("开启GPS",
                         "请开启网络定位或GPS定位！", "取消", dialogCancelListener,
                         "确定", dialogOkListener, this, dialogKeyListener);
             } else if (gpsPromptEnabled) {
                 dialog = DialogUtils.createTwoButtonDialog("开启GPS",
                         "请打开GPS！", "取消", dialogCancelListener,
                         "确定", dialogOkListener, this, dialogKeyListener);
             }
        } else {
            loadMembers();
        }
     }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // super runs first, and then any location prompt still showing is dismissed.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 reloads members whatever the result code or data.
            case 0: {
                loadMembers();
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onRefresh() {
        // A pull refresh reloads members directly, with no GPS or travel-state check.
        loadMembers();
    }
    private void loadItinerary() {
        // The itinerary listener continues the flow once the response arrives; progress is shown
        // right after sending.
        request(itineraryListener, GenerateRequest.getItineraryRequest(PreferenceUtils.getCurrentItineraryId(this)));
        showProgress(R.string.loading);
    }
}
