/*
 * Handles a pick from the call-choice list. Value 1 opens VoipInCallActivity with the name, number
 * and rescue flag as extras. Value 2 places a phone call when the device has telephony and
 * otherwise shows a message dialog. Any other value does nothing.
 */
package com.renlenex.onebyone.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renlenex.onebyone.ui.voip.VoipAudioUtil;
import com.renlenex.onebyone.ui.voip.VoipInCallActivity;
import com.renlenex.onebyone.utils.DialogUtils;

class CallChoiceListener implements OnChoiceListener {
    private final String name;
    private final String number;
    private final boolean rescue;
    private final Context context;

    CallChoiceListener(String rescueName, String phone, boolean isRescue, Context _context) {
        name=rescueName;
        number=phone;
        rescue=isRescue;
        context=_context;
    }

    @Override
    public void onClick(String text, Object value) {
        // The value is parsed from its string form, so a value that isn't an integer string throws
        // NumberFormatException.
        switch (Integer.parseInt(value.toString())) {
        case 1:// 网络语音电话
            /** whether the caller is in rescue activity */
            Intent intent = new Intent();
            intent.putExtra("CALL_NAME", name);
            intent.putExtra("PHONE_NUMBER", number);
            intent.putExtra("RESCUE_ACTIVITY", rescue);
            intent.setClass(context,VoipInCallActivity.class);
            context.startActivity(intent);
            break;
        case 2:// 手机电话
            if (!VoipAudioUtil.hasTelephony(context)) {
                DialogUtils.showMessageDialog("", "该设备不支持拨打电话", context);
            } else {
                // ACTION_CALL dials straight away instead of opening the dialer, which needs the
                // CALL_PHONE permission.
                Uri uri = Uri.parse("tel:"+number);
                intent = new Intent(Intent.ACTION_CALL, uri);
                context.startActivity(intent);
            }
            break;
        }
    }
}
