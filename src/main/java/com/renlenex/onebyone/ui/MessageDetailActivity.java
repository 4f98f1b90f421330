/*
 * Shows one message passed as the Parcelable extra msgObject, and finishes at once if that extra
 * is missing. Content, time and sender are filled from the passed message. Messages with key 4 or
 * a non-zero push id are then replaced by the stored copy found by push id, and their details are
 * requested from the server through MessageDetailResponseListener. Every other message is marked
 * read on a background thread, and its link and image are shown only when it has a URL.
 */
package com.renlenex.onebyone.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.MessageDatabase;
import com.renlenex.onebyone.data.image.AsyncImageLoad;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageDetailActivity extends BaseFragmentActivity{
    /**
     * Package-visible, like the two views, so the listener and the read thread built with this
     * activity can reach them.
     */
    Message msg;
    ImageView imgView;
    TextView urlView;
    private ResponseListener responseListener = new MessageDetailResponseListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_item);
        TextView currText = (TextView) findViewById(R.id.currText);
        currText.setText(R.string.message);
        // Without the message there is nothing to show, so the activity finishes before touching
        // any other view.
        msg = this.getIntent().getParcelableExtra("msgObject");
        if (msg == null) {
            this.finish();
            return;
        }
        imgView = (ImageView)findViewById(R.id.imgView);
        urlView = (TextView) findViewById(R.id.urlView);
        // Runs before the push branch below, so the text comes from the passed message, not the
        // database copy.
        fillContent();
        // 0l is a long zero. Either condition sends the message down the push path.
        if (msg.getKey() == 4 || msg.getPushId() != 0l) {
            msg = new MessageDatabase().findMessageByPushId(msg.getPushId());
            requestPushMessage();
        } else {
            markAsRead();
            // With no URL, both the link text and the image are hidden rather than left blank.
            if(!TextUtils.isEmpty(msg.getUrl())){
                urlView.setText(msg.getUrl());
                AsyncImageLoad.getIntance().loadImage(msg.getPicPath(), imgView, null);
            } else {
                imgView.setVisibility(View.GONE);
                urlView.setVisibility(View.GONE);
            }
        }
    }
    private void requestPushMessage() {
        Request request = GenerateRequest.getPushMessageRequest(msg.getPushId());
        requestWithListener(responseListener, request);
    }

    private void fillContent (){
        TextView content = (TextView) findViewById(R.id.contentView);
        TextView time = (TextView) findViewById(R.id.timeView);
        TextView from = (TextView) findViewById(R.id.fromView);
        content.setText(msg.getMessageContent());
        setTime(time, msg.getMessageTime());
        setFrom(from, msg.getMessageFrom());
    }
    /**
     * Re-formats a "yyyy-MM-dd HH:mm:ss" time as "yyyy-MM-dd HH:mm", dropping the seconds. An
     * empty time or one that does not parse leaves the view unchanged.
     */
    private void setTime (TextView textView, String time){
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(time)) {
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date dateTime;
        try {
            dateTime = df.parse(time);
            if (dateTime == null) {
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        textView.setText(timeFormat.format(dateTime));
    }

    private void setFrom (TextView f, String from){
        if (f == null) {
            return;
        }
        if (TextUtils.isEmpty(from)) {
            return;
        }
        // The sender is placed into the msg_from format string. An empty sender leaves the view
        // unchanged.
        f.setText(String.format(getString(R.string.msg_from), from));
    }
    /**
     * Marks this message read and stores it, on a background thread.
     */
    final void markAsRead(){
        new MessageReadThread(this).start();
    }
}
