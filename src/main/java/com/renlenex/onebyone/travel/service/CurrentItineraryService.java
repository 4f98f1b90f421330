/*
 * Fetches the user's current itinerary from the server and spreads it through the app. A broadcast
 * of autoSyncAction calls syncCurrentItinerary, and the response returns to this object's
 * onSuccess or onError. On success it stores the itinerary fields and the China flag, starts the
 * GPS service, registers the location receiver, and then broadcasts the VoIP and itinerary
 * updates. A failure arms a 30-second repeating alarm that rebroadcasts autoSyncAction until a
 * later success cancels it. The context, alarm manager and pending intents are instance fields
 * shared by these handlers.
 */
package com.renlenex.onebyone.travel.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

public class CurrentItineraryService extends BroadcastReceiver implements ResponseListener{

	/**
	 * Overwritten by every construction, so it points to the most recently created receiver.
	 */
	private static CurrentItineraryService instance;

	private static final String TAG = CurrentItineraryService.class.getSimpleName();
	
	private int userType;
	private String phoneNumber;

	/**
	 * Triggers a current-itinerary request. It is sent by sendAutoSyncBroadcast and by the retry
	 * alarm armed in onError.
	 */
	public static String autoSyncAction = "auto_sync_action";

	/**
	 * Starts a VoIP info fetch on a new thread. It is sent after each successful sync and by the
	 * alarm in scheduleVoipAlarm.
	 */
	public static String autoVoipAction = "auto_voip_action";
	
	/**
	 * Falls back to the application context so that handlers work before onReceive has supplied a
	 * context.
	 */
	public CurrentItineraryService() {
		instance = this;
		context = OneByOneTravelApplication.appContext;
	}
	
	
	/**
	 * 向Server请求当前行程
	 */
	public void syncCurrentItinerary(){

		// A request goes out only when a phone number is stored and the login type is 1 or 2;
		// otherwise the reason is logged and nothing is retried.
		OneByOneTravelApplication app = OneByOneTravelApplication.instance;

		phoneNumber = PreferenceUtils.getPhone(app);
		userType = PreferenceUtils.getLoginType(app);

		if(TextUtils.isEmpty(phoneNumber)){
			AppLog.d(TAG,"syncCurrentItinerary()---> phoneNumber为空!");
			return;
		}
		else if(userType != 1 && userType != 2){
			AppLog.d(TAG,"syncCurrentItinerary()---> userType=" + userType + ", 用户类型不正确!");
			return;
		}

		if(app == null){
			AppLog.d(TAG, "syncCurrentItinerary()---> application对象为空!");
			return;
		}
		app.sendPost(this,GenerateRequest.getCurrentItineraryRequest(phoneNumber,userType));
	}


	Context context ;
	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		// Uses the application context of the delivering context, so registerReceiver and
		// startService calls made later in onSuccess are not tied to a short-lived context.
		context = receiverContext.getApplicationContext();
		if(intent.getAction().equals(autoSyncAction))
			syncCurrentItinerary();
		else if(autoVoipAction.equals(intent.getAction())) {
			startVoipThread();
		}
	}

	private void startVoipThread() {
        // The fetch runs off the main thread because onReceive runs on the main thread.
        new Thread(new VoipInfoFetchTask(this)).start();
    }

	ResponseListener listener = new VoipResponseListener(this);
	AlarmManager alarmManager ;
	PendingIntent voipPendingIntent;
	/**
	 * The null check arms the alarm only once per object. The first broadcast comes 30 s after the
	 * call and then every 30 s, waking the device on elapsed realtime.
	 */
	final void scheduleVoipAlarm(){
		if(voipPendingIntent == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The sync retry also uses request code 100, but the two intents have different
			// actions, so they remain separate PendingIntents.
			voipPendingIntent = PendingIntent.getBroadcast(context, 100, new Intent(autoVoipAction), 0);
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 30000, 30000, voipPendingIntent);
		}
	}

	PendingIntent syncPendingIntent;
	@Override
	public void onSuccess(ResponseData data) {

		// itineraryId, the dates, the name and the tour group are cast directly to String.
		// memberId and itineraryCategory are parsed from their string form.
		if(data != null && data.result != null){
            String itineraryId = (String)data.result.get("itineraryId");
            String startDate = (String) data.result.get("startDate");
            String endDate = (String)data.result.get("endDate");
            String itineraryName = (String) data.result.get("itineraryName");
            String tourGroupId = (String)data.result.get("tourGroupId");
            Long memberId = Long.parseLong(data.result.get("memberId").toString());
            int itineraryCategory = Integer.parseInt(data.result.get("itineraryCategory").toString());
            // The flag is stored before tracking starts because GPS.onCreate reads it to choose
            // between GPSService and GPlayService.
            PreferenceUtils.putBoolean(context,GPS.isChinaKey,isChina(itineraryCategory));
            AppLog.w("CurrentItiService", "isChina : " + isChina(itineraryCategory));
            startLocationTracking();

            long end = DateUtils.parseToMillis(endDate,"yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();

            PreferenceUtils.setItineraryName(context, itineraryName);
            PreferenceUtils.setCurrentItineraryMemberId(context,memberId);
            PreferenceUtils.setCurrentItineraryTourGroupId(context,tourGroupId);
            PreferenceUtils.setCurrentItineraryId(context, itineraryId);

			// The itinerary preferences are written first, so the VoIP fetch and the
			// sync_itineraryid receivers read the new trip.
			context.sendBroadcast(new Intent(autoVoipAction));

            Intent itineraryIntent = new Intent();
            itineraryIntent.setAction("sync_itineraryid");
			itineraryIntent.putExtra("itineraryid",PreferenceUtils.getCurrentItineraryId(context));
            context.sendBroadcast(itineraryIntent);

            PreferenceUtils.setCurrentItineraryStartDate(context, startDate);
            PreferenceUtils.setCurrentItineraryEndDate(context, endDate);
			PreferenceUtils.setNearItineraryId(OneByOneTravelApplication.appContext,itineraryId);

			// Only the end time is checked. If it has passed, the stored device number is cleared.
			// Otherwise location upload is triggered and any pending sync retry alarm is
			// cancelled, because the sync has now succeeded.
			if(now>end){
				PreferenceUtils.setDevicesNo(OneByOneTravelApplication.appContext,"");
			}else{
				context.sendBroadcast(new Intent("com.renlenex.travel.autoupgps"));
				if(syncPendingIntent != null){
					alarmManager.cancel(syncPendingIntent);
					syncPendingIntent = null;
				}
			}


        }
	}

	/**
	 * Category 0 means China; every other value selects the non-China location path.
	 */
	private boolean isChina(int itineraryCategory) {
		return itineraryCategory == 0;
	}

	/**
	 * Registers the shared LocationReceiver for com.gps.myLocation, which both GPS and GPSService
	 * broadcast. This happens on every successful sync.
	 */
	private void startLocationTracking() {
		//start listener firstly
		context.startService(new Intent(context,GPS.class));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gps.myLocation");
		context.registerReceiver(LocationReceiver.getInstance(),filter);
	}

	@Override
	public void onError(ResponseData data) {
		// A null response arms nothing. Otherwise a sync retry is broadcast after 30 s and then
		// every 30 s until onSuccess cancels it.
		if(data != null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			syncPendingIntent = PendingIntent.getBroadcast(context, 100, new Intent(autoSyncAction), 0);
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 30000, 30000, syncPendingIntent);

		}
	}

	/**
	 * Blanks the fields that onSuccess writes, with the member id set to 0. The near itinerary id
	 * and the device number are left unchanged.
	 */
	public static final void clearItineraryPrefs(){
		PreferenceUtils.setCurrentItineraryId(OneByOneTravelApplication.instance,"");
		PreferenceUtils.setCurrentItineraryStartDate(OneByOneTravelApplication.instance,"");
		PreferenceUtils.setCurrentItineraryEndDate(OneByOneTravelApplication.instance, "");
		PreferenceUtils.setCurrentItineraryMemberId(OneByOneTravelApplication.instance,0);
		PreferenceUtils.setCurrentItineraryTourGroupId(OneByOneTravelApplication.instance, "");
		PreferenceUtils.setItineraryName(OneByOneTravelApplication.instance,"");
	}

	public static final void clearUserPrefs(){
		PreferenceUtils.setVoipId(OneByOneTravelApplication.instance,"");
		PreferenceUtils.setVoipPwd(OneByOneTravelApplication.instance, "");
	}

	/**
	 * Requires OneByOneTravelApplication.instance to be set. The broadcast reaches onReceive,
	 * which calls syncCurrentItinerary.
	 */
	public static final void  sendAutoSyncBroadcast() {
		OneByOneTravelApplication.instance.sendBroadcast(new Intent(autoSyncAction));
	}
}
