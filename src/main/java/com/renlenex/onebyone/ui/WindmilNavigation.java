/*
 * Home screen after login: it shows a five-item feature grid, the message, treaty-or-service and
 * exit buttons, an unread-message badge and the weather. Grid items are built into static
 * Navigation fields and a static list, relabeled by login type, and then given to the adapter.
 * NavigationItemClickListener routes taps by position. A sync_itineraryid receiver is registered
 * in onCreate and tracked by receiverRegistered, which logout, the exit dialog and onDestroy check
 * so that it is unregistered only once. Loader helpers fill the lists of views they are given: the
 * badge from onCreate, the grid on resume and on sync, and the weather on sync.
 */
package com.renlenex.onebyone.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.ItineraryDatabase;
import com.renlenex.onebyone.data.model.Navigation;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.download.DownloadManager;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.travel.service.CurrentItineraryService;
import com.renlenex.onebyone.travel.service.GPS;
import com.renlenex.onebyone.travel.service.GPSService;
import com.renlenex.onebyone.travel.service.GPlayService;
import com.renlenex.onebyone.ui.adapter.NavigationAdapter;
import com.renlenex.onebyone.ui.home.ApplyCountLoader;
import com.renlenex.onebyone.ui.home.ListenerCallback;
import com.renlenex.onebyone.ui.home.MessageBadgeLoader;
import com.renlenex.onebyone.ui.home.WeatherLoader;
import com.renlenex.onebyone.ui.login.LoginActivity;
import com.renlenex.onebyone.ui.voip.VoipManager;
import com.renlenex.onebyone.ui.widget.PhoneDialogHelper;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.PushAliasUtils;

import java.util.ArrayList;
import java.util.List;

public class WindmilNavigation extends BaseFragmentActivity implements View.OnClickListener {

    private TextView messageButton;

    /**
     * Static, and reassigned by each onCreate through initViews.
     */
    public static TextView treatyOrServiceButton;
    
    private TextView exitButton;

    /**
     * Static grid, reassigned by each onCreate through initViews.
     */
    public static GridView navigationGrid = null;

    /**
     * Static items, replaced by each buildNavigationItems call; onCreate edits guideItem,
     * rescueItem and flowItem, so those edits must come after the build.
     */
    public static Navigation travelItinerary;
    public static Navigation guideItem;
    public static Navigation voipItem;
    public static Navigation rescueItem;
    public static Navigation flowItem = null;

    /**
     * Grid data in display order, index 0 to 4, which NavigationItemClickListener's switch relies
     * on.
     */
    private static List<Navigation> navigationItems;

    private NavigationAdapter navigationAdapter = null;

    private TextView messageCountText;

    private RelativeLayout messageCountLayout;
    
    private RelativeLayout weatherLayout;
    private ImageView weatherIcon;
    private TextView weatherTemp;
    private TextView weatherCity;
    private TextView weatherLowHighTemp;
    
    /**
     * True while syncReceiver is registered; every unregister path checks it first and then clears
     * it.
     */
    boolean receiverRegistered;

    /**
     * Created by the field initializers, before onCreate registers it.
     */
    SyncItineraryReceiver syncReceiver = new SyncItineraryReceiver(WindmilNavigation.this);

    ApplyCountLoader itineraryHelper = new ApplyCountLoader();
    
    MessageBadgeLoader messageCountHelper = new MessageBadgeLoader();
    
    WeatherLoader weatherHelper = new WeatherLoader();
    
    /**
     * View lists handed to the loaders' bindViews methods.
     */
    List<View> itineraryViews = new ArrayList<View>();
    
    List<View> weatherViews = new ArrayList<View>();
    
    List<View> messageViews = new ArrayList<View>();
    
    ListenerCallback navigationCallback = new NavigationListener(this);

    /**
     * Confirm action of showExitDialog, so confirming that dialog logs the user out.
     */
    View.OnClickListener logoutClickListener = new LogoutClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_main);
        // Views must be found first, because the label change below writes to
        // treatyOrServiceButton.
        initViews();

        // Items must exist before the type 2 relabeling, which writes into guideItem, rescueItem
        // and flowItem.
        navigationItems = buildNavigationItems();

        // Login type 1 keeps the default labels and shows the treaty button; type 2 shows the
        // service phone button and relabels three items; any other type changes nothing here.
        if (getUserType() == 1) {
            treatyOrServiceButton.setText("使用协议");
        } else if (getUserType() == 2) {
            treatyOrServiceButton.setText("客服电话");
            guideItem.info = "游客";
            guideItem.img = R.drawable.begin_visitor_selector;
            rescueItem.info = "保障管理";
            flowItem.info = "流量管理";
        }
        // The adapter gets the same static list, so it shows the labels set above.
        navigationAdapter = new NavigationAdapter(WindmilNavigation.navigationItems, WindmilNavigation.this);
        navigationGrid.setAdapter(navigationAdapter);
        // Tap positions match the order used in buildNavigationItems.
        navigationGrid.setOnItemClickListener(new NavigationItemClickListener(this));

        messageButton.setOnClickListener(this);
        treatyOrServiceButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        
        // Only the sync_itineraryid action reaches syncReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("sync_itineraryid");
        // Unregistered in logout or the back-key exit dialog, else in onDestroy.
        registerReceiver(syncReceiver, filter);
        receiverRegistered = true;

        setupMessageCount();
        // The application timer is started only when none exists, so reopening this screen does
        // not start a second one.
        if (OneByOneTravelApplication.instance.timer == null) {
            OneByOneTravelApplication.instance.startTimer();
        }
    }

    /**
     * Rebuilds the five grid items with their icons, default labels and empty totals, replaces the
     * static list and each static item, and returns the new list.
     */
    public static List<Navigation> buildNavigationItems() {
        navigationItems = new ArrayList<Navigation>();
        travelItinerary = new Navigation();
        travelItinerary.img = R.drawable.begin_travel_itinerary_selector;
        travelItinerary.info = "行程";
        travelItinerary.total = "";
        navigationItems.add(travelItinerary);
        
        guideItem = new Navigation();
        guideItem.img = R.drawable.begin_guide_selector;
        guideItem.info = "领队";
        guideItem.total = "";
        navigationItems.add(guideItem);
        
        voipItem = new Navigation();
        voipItem.img = R.drawable.begin_voip_selector;
        voipItem.info = "电话";
        voipItem.total = "";
        navigationItems.add(voipItem);
        
        rescueItem = new Navigation();
        rescueItem.img = R.drawable.begin_rescue_selector;
        rescueItem.info = "旅行保障";
        rescueItem.total = "";
        navigationItems.add(rescueItem);

        flowItem = new Navigation();
        flowItem.img = R.drawable.begin_flow_selector;
        flowItem.info = "上网流量";
        flowItem.total = "";
        navigationItems.add(flowItem);
        
        return WindmilNavigation.navigationItems;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebinds the grid (login type 2 only) and refreshes the unread badge, then
        // calls CurrentItineraryService.sendAutoSyncBroadcast.
        refreshItineraryGrid();
        messageCountHelper.refreshUnreadBadge();
        CurrentItineraryService.sendAutoSyncBroadcast();
    }
    
    private void initViews() {
        messageButton = (TextView)findViewById(R.id.message_btn);
        treatyOrServiceButton = (TextView)findViewById(R.id.treatyorservicetel_btn);
        exitButton = (TextView)findViewById(R.id.exit_btn);
        navigationGrid = (GridView)findViewById(R.id.girdview);
        messageCountText = (TextView) findViewById(R.id.msg_count);
        messageCountLayout = (RelativeLayout) findViewById(R.id.count_layout);
        weatherLayout = (RelativeLayout) findViewById(R.id.weather_layout);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        weatherTemp = (TextView) findViewById(R.id.weather_temp);
        weatherCity = (TextView) findViewById(R.id.weather_city);
        weatherLowHighTemp = (TextView) findViewById(R.id.weather_low_high_temp);
        //设置没有背景色  
        navigationGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Read from preferences on every call rather than cached; the values 1 and 2 select different
     * labels and targets throughout this screen.
     */
    final int getUserType() {
        return PreferenceUtils.getLoginType(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Dispatches by view id to the three buttons wired in onCreate.
        switch (view.getId()) {
        case R.id.message_btn:
            intent.setClass(this, MessageActivity.class);
            startActivity(intent);
            break;
        case R.id.treatyorservicetel_btn:
            // Type 1 opens AgreementActivity with this action; type 2 shows a call dialog with a
            // fixed number; any other type does nothing.
            if (getUserType() == 1) {
                intent.setAction("com.formnavigation.totreatyactivity");
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
            } else if (getUserType() == 2) {
                PhoneDialogHelper.showCallDialogWithRescue("8600000000000", "", true, this);
            }
            break;

        case R.id.exit_btn:
            
            showExitDialog();
            break;
        }
    }
    
    /**
     * Builds the logout request while the phone and login type are still in preferences, since
     * clearAll below erases them. It then shuts down the application, cancels downloads, destroys
     * the itinerary database, clears the push alias and the preferences, opens the login screen,
     * stops the services, unregisters the receiver if needed and finishes.
     */
    final void logout() {
        String phone = PreferenceUtils.getPhone(WindmilNavigation.this);
        request(GenerateRequest.getLogoutRequest(
                PreferenceUtils.getLoginType(WindmilNavigation.this), phone));
        OneByOneTravelApplication.instance.shutdown();
        DownloadManager.getInstance().cancelAll();
        (new ItineraryDatabase()).destroy();
        PushAliasUtils.clearAlias(WindmilNavigation.this);
        PreferenceUtils.clearAll();
        Intent intent = new Intent();
        intent.setClass(WindmilNavigation.this, LoginActivity.class);
        intent.setAction("com.formnavigation.tologinactivity");
        WindmilNavigation.this.startActivity(intent);
        VoipManager.destroy();
        stopBackgroundServices();
        if (receiverRegistered) {
            unregisterReceiver(syncReceiver);
            receiverRegistered = false;
        }
        finish();
    }
    
    @Override
    public void onBackPressed() {
        // The back key shows a confirm dialog whose confirm action runs ExitDialogClickListener,
        // which closes the screen without logging out, unlike the exit button.
        DialogUtils.createDialog("",getString(R.string.confirm_exit_msg),true,getString(R.string.confirm),new ExitDialogClickListener(this),this);
    }
    
    final void onExitCleanup(){
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen any other way; the flag skips the unregister when logout or
        // the exit dialog has already done it.
        if (receiverRegistered) {
            unregisterReceiver(syncReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
    
    /**
     * Stops the GPlayService, GPSService and GPS services by class and destroys VoipManager.
     */
    private void stopBackgroundServices() {
        stopService(new Intent(this, GPlayService.class));
        stopService(new Intent(this, GPSService.class));
        stopService(new Intent(this, GPS.class));
        VoipManager.destroy();
    }

    /**
     * Dialog for the exit button; its confirm runs logoutClickListener, so it logs out rather than
     * only closing.
     */
    private void showExitDialog() {
        DialogUtils.createDialog(
                getString(R.string.prompt), 
                getString(R.string.confirm_exit), 
                true, getString(R.string.confirm), 
                logoutClickListener,
                this);
    }

    /**
     * Only login type 2 binds the grid to ApplyCountLoader; for other types the grid stays as
     * built.
     */
    final void refreshItineraryGrid() {
        if (getUserType() == 2) {
                itineraryViews.add(navigationGrid);
                itineraryHelper.bindViews(itineraryViews);
        }
    }
    
    /**
     * Binds the badge layout and count text to MessageBadgeLoader, which onResume refreshes.
     */
    private void setupMessageCount() {
        messageViews.add(messageCountLayout);
        messageViews.add(messageCountText);
        messageCountHelper.bindViews(messageViews);
    }
    
    /**
     * Binds the five weather views to WeatherLoader; in this code only SyncItineraryReceiver calls
     * it.
     */
    final void setupWeatherViews() {
        weatherViews.add(weatherLayout);
        weatherViews.add(weatherIcon);
        weatherViews.add(weatherTemp);
        weatherViews.add(weatherCity);
        weatherViews.add(weatherLowHighTemp);
        weatherHelper.bindViews(weatherViews);
    }
}
