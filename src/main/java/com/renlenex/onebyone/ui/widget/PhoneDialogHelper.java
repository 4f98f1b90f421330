/*
 * Shows the list dialog for choosing how to call a number. The choices come from the
 * dialog_phone_choise array, paired with values 1, 2 and 0, and CallChoiceListener handles the
 * pick. showCallDialog makes the same call with the rescue flag set to false.
 */
package com.renlenex.onebyone.ui.widget;

import android.content.Context;

import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;

public class PhoneDialogHelper {
    public static void showCallDialog(final String phone, String rescueName,
            final Context context) {
        showCallDialogWithRescue(phone, rescueName, false, context);
    }

    public static void showCallDialogWithRescue(final String phone,
            String rescueName, boolean isRescue, final Context context) {

        DialogUtils.createListDialog(context, null,// 对话框标题
                context.getResources().getStringArray(R.array.dialog_phone_choise),// 对话框选项中的文本值
                new Integer[] { 1, 2, 0 },// 对话框选项中的值
                null,
                null,
                new CallChoiceListener(rescueName,phone,isRescue,context));
    }
}
