/*
 * Turns JPush broadcasts into app actions: a received notification updates the current-itinerary
 * preferences, may be stored locally, and is acknowledged to the server, while a tapped
 * notification opens a screen chosen by the payload key. Both branches first build a Message with
 * parseMessage from the intent extras, so the JSON payload and the notification title and text end
 * up in one object. Key 5 is ignored in both paths. Keys 6 to 8 are acknowledged but never saved
 * to the database. The receiver context is stored in a field at the start of each onReceive call,
 * and the helper methods rely on it.
 */
package com.renlenex.onebyone.travel.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.db.MessageDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.GradeActivity;
import com.renlenex.onebyone.ui.MemberActivity;
import com.renlenex.onebyone.ui.manager.RescueServiceManagerActivity;
import com.renlenex.onebyone.ui.wifiManager.NetWorkFlowActivity;
import com.renlenex.onebyone.ui.wifiManager.WifiControlCenter;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.ResponseParser;
import com.renlenex.onebyone.utils.SafeIntParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless apart from mContext, so each broadcast is handled from scratch; nothing from an
 * earlier broadcast is reused.
 */
public class PushMsgReceiver extends BroadcastReceiver {


    /**
     * Assigned at the top of every onReceive call before any helper runs; saveToDb and
     * openMessageDetail read it instead of taking a context parameter.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        mContext = context;

        // On a tap only navigation happens; unlike the received branch, no preferences are
        // written, nothing is saved and no receipt is sent.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // 这里是响应用户“点击”通知的行为

            Message msg = parseMessage(bundle);
            // A null result means the broadcast had no extras; a key of 5 is skipped here just as
            // it is on receipt.
            if(msg != null && msg.getKey() != 5){
                msg.setMessageFrom(mContext.getString(R.string.push_notification_from));
                AppLog.d("PushMsgReceiver","onReceive()---> 打开了JPush推送来的通知....");
                handleNotificationClick(context,msg);
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // 这里是收到通知的行为
            AppLog.d("PushMsgReceiver","onReceive()---> 接收到了JPush推送来的通知....");

            Message msg = parseMessage(bundle);
            if(msg != null){

                AppLog.d("PushMsgReceiver", "Jpush msg=" + msg);
                // Every key other than 5 passes this check, including keys that have no click
                // handler.
                if(msg.getKey() != 5){
                    //key = 5 时不做处理

                    //保存行程相关字段
                    PreferenceUtils.setCurrentItineraryId(mContext,msg.getItineraryId());
                    // The member id arrives as a string and is converted with the lenient parser
                    // before it is stored as a number.
                    PreferenceUtils.setCurrentItineraryMemberId(mContext,SafeIntParser.parseIntSafe(msg.getMemberId()));
                    PreferenceUtils.setCurrentItineraryTourGroupId(mContext,msg.getTourGroupId());
                    PreferenceUtils.setItineraryName(mContext,msg.getMessageFrom());

                    msg.setMessageFrom(mContext.getString(R.string.push_notification_from));


                    // Example: a key 7 push still updates the itinerary preferences and sends the
                    // receipt, but is not written to the message table; every key outside 5
                    // through 8 is saved.
                    if(!(msg.getKey() >= 6 && msg.getKey() <= 8)){
                        //key 为 6~8 的消息不保存到DB
                        saveToDb(msg);
                    }


                    //向Server返回一个收到JPush推送msg的消息
                    
                    feedbackReceivedMsg(msg.getMessageType(),msg.getMemberId(),msg.getItineraryId(),msg.getMessageTime(),msg.getPushId());


                }
            }
        }
    }

    /**
     * 解析从Jpush推送过来的数据
     * @param bundle
     * @return
     *
     */
    private Message parseMessage(Bundle bundle){
        // A missing extras bundle yields null, which both branches of onReceive treat as nothing
        // to do.
        if(bundle == null){
            return null;
        }

        String msgJsonStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Message msg = null;

        // Without a JSON payload an empty Message is still built, so a plain notification carries
        // only its title, text, type and time.
        if(TextUtils.isEmpty(msgJsonStr)){
            msg = new Message();
        }
        else{
            msg = ResponseParser.fromJson(msgJsonStr, Message.class);
        }

        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);

        // The title and text always come from the notification fields and overwrite any from the
        // JSON. Every message is stamped type 6 with the local receive time as yyyy-MM-dd
        // HH:mm:ss, and those are the type and time the server receipt reports.
        msg.setMessageTitle(title);
        msg.setMessageContent(message);
        msg.setMessageType(6);
        msg.setMessageTime(DateUtils.formatMillis(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));

        return msg;
    }

    /**
     * 保存到Db
     * @param msg
     */
    private void saveToDb(Message msg) {
        if(msg != null){
            AppLog.d("PushMsgReceiver","saveToDB()---> msg=" + msg.toString());
            // The sender label is replaced before the write. A failure to open the database is
            // only logged, so the push is then kept only in preferences.
            msg.setMessageFrom(mContext.getString(R.string.push_notification_from));
            MessageDatabase db = new MessageDatabase();
            try {
                db.updateMessage(msg);
            } catch (OpenDatabaseException e) {
                e.printStackTrace();
                AppLog.w("PushMsgReceiver","saveToDB()---> 保存Jpush推送消息到本地数据库时,发生异常,请检测!" + e.getMessage());
            }
        }
    }

    /**
     * 处理Jpush推送消息的跳转事件
     * @param context
     * @param msg
     */
    private void handleNotificationClick(Context context, Message msg) {
        if(msg != null){
            // Keys with no case, such as 5 or anything above 8, do nothing. Each launch adds
            // FLAG_ACTIVITY_NEW_TASK because a receiver context has no activity task.
            switch (msg.getKey()) {
                case 0:
                    launchActivity(context, MemberActivity.class);
                    break;
                case 1:
                    // Opens any still-image camera app through an implicit action rather than a
                    // specific activity.
                    Intent cameraIntent = new Intent();
                    cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    cameraIntent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);

                    context.startActivity(cameraIntent);
                    break;
                case 2:
                    // The map is empty, so launchActivityWithExtras skips its loop and the intent
                    // carries no extras.
                    launchActivityWithExtras(context, GradeActivity.class, new HashMap<String, String>());
                    break;
                case 3:
                    openItinerary(context,msg);
                    break;
                case 4:
                    openMessageDetail(context,msg);
                    break;

                case 6:
                    context.startActivity(new Intent(context, WifiControlCenter.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case 7:
                    context.startActivity(new Intent(context, RescueServiceManagerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case 8:
                    context.startActivity(new Intent(context, NetWorkFlowActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 打开消息详情
     * @param context
     * @param msg
     */
    private void openMessageDetail(Context context, Message msg) {
        if(msg == null){
            return;
        }

        // The screen is resolved from this action string, so an activity must declare a matching
        // intent filter. The whole Message travels as a Parcelable under msgObject.
        Intent intent = new Intent("com.renlenex.onebyone.travle.MessageDetail");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putParcelable("msgObject",msg);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 打开行程详情
     * @param context
     * @param msg
     */
    private void openItinerary(Context context, Message msg) {

        // Besides opening the screen, this stores the tapped itinerary id through the application
        // instance, so later reads of the current itinerary see this trip.
        Intent intent = new Intent("com.renlenex.onebyone.travle.ItineraryFragment");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name",msg.getMessageFrom());
        intent.putExtra("itinerary_id",msg.getItineraryId());
        PreferenceUtils.setCurrentItineraryId(OneByOneTravelApplication.instance,msg.getItineraryId());
        context.startActivity(intent);

    }

    /**
     * 打开Activity
     * @param context
     * @param cls
     */
    private void launchActivity(Context context, Class<?> cls) {
        launchActivityWithExtras(context, cls, null);
    }

    /**
     * 打开Activity,并携带数据
     * @param context
     * @param cls
     * @param extras
     */
    private void launchActivityWithExtras(Context context ,Class<?> cls,
                                          Map<String, String> extras) {
        // A null context or class does nothing, so launchActivity can forward without checks.
        if(context == null || cls == null){
            return;
        }

        Intent intent = new Intent(context,cls);
        if(extras != null && extras.size() > 0){
            for(Map.Entry<String,String> entry : extras.entrySet()){
                // Null entries are skipped. Each remaining pair is added as a string extra.
                if(entry != null){
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void feedbackReceivedMsg(int messageType, String memberId,String itineraryId,String messageTime,long messageId){
        // The receipt is fire-and-forget: sendPost gets a null listener, so no outcome is handled,
        // and nothing is sent while the application instance is unset.
        OneByOneTravelApplication app = OneByOneTravelApplication.instance;

        if(app == null){
            AppLog.d("PushMsgReceiver","feedbackReceivedMsg()---> application obj is null!");
            return;
        }

        app.sendPost(null,GenerateRequest.getReceivedPushMsg(messageType,memberId,itineraryId,messageTime,messageId));
    }
}
