package com.renlenex.onebyone.ui;

import com.renlenex.onebyone.data.image.AsyncImageLoad;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.Map;

class MessageDetailResponseListener implements ResponseListener {

    private final MessageDetailActivity activity;

    MessageDetailResponseListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData parsedResult) {
        // A null response or result changes nothing. url and pic are copied onto the message
        // before markAsRead, which stores them. Errors only show a toast.
        if (null != parsedResult && null != parsedResult.result) {
            Map<String, Object> map = parsedResult.result;
            String url = (String) map.get("url");
            activity.urlView.setText(url);
            String picstring = (String) map.get("pic");
            AsyncImageLoad.getIntance().loadImage(picstring, activity.imgView, null);
            activity.msg.setUrl(url);
            activity.msg.setPicPath(picstring);
            activity.markAsRead();
        }
    }

    @Override
    public void onError(ResponseData response) {
        UtilToast.showShortToast(response.errorMsg);
    }

}
