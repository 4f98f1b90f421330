/*
 * Builds and shows message, two-button, list and progress dialogs. The message dialogs are built
 * on the `MessageDialog` widget, and progress dialogs use the platform `ProgressDialog`. The
 * shortcut methods fill in defaults ("确定" as the only button, no cancel button) and pass on to the
 * `createDialog` overloads. Resource-ID variants resolve strings first, using the application's
 * resources or the given context. When the context is an `Activity` that is finishing, the dialog
 * is not shown and null is returned. Callers should therefore check for null before using the
 * result.
 */
package com.renlenex.onebyone.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View.OnClickListener;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.ui.widget.MessageDialog;
import com.renlenex.onebyone.ui.widget.OnChoiceListener;

public class DialogUtils {
    public final static Dialog showMessageDialog(String title, String message, Context context) {
        return createDialog(title, message, false, "确定", null, context);
    }
    
    public final static Dialog showMessageDialog(int titleId, int messageId, Context context) {
        return createDialog(titleId, messageId, false, "确定", null, context);
    }

    public final static Dialog showButtonDialog(String title, String message, String btnText,
            Context context) {
        return createDialog(title, message, false, btnText, null, context);
    }

    public final static Dialog showButtonDialog(String title, String message, String btnText,
            Context context, boolean cancelable) {
        return createDialog(title, message, false, btnText, null, context, cancelable);
    }
    
    /**
     * Same flow as the six-argument overload, with an explicit cancelable flag. Here the
     * `MessageDialog` is constructed with a second argument of true.
     */
    public final static Dialog createDialog(String title, String message, boolean isShowCancel,
            String okbtText, OnClickListener l, final Context context , boolean cancelable) {

        Dialog dialog = null;

        final MessageDialog messageDialog = new MessageDialog(context, true);
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        if (isShowCancel) {
            messageDialog.setNegativeButton("取消", null);
        }
        messageDialog.setPositiveButton(okbtText, l);
        messageDialog.setCancelable(cancelable);
        dialog = messageDialog;

        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            if (ac.isFinishing() == false) {
                dialog.show();
            } else
                dialog = null;
        } else {
            dialog.show();
        }

        return dialog;
    }

    /**
     * Strings come from the application instance's resources, not from the given context. An ID
     * below 0 gives an empty title or message.
     */
    public final static Dialog createDialog(int title, int message, boolean isShowCancel,
            String okbtText, OnClickListener l, final Context context) {
        Resources r = OneByOneTravelApplication.instance.getResources();

        String sTitle = "";
        if (title >= 0)
            sTitle = r.getString(title);

        String sMessage = "";
        if (message >= 0)
            sMessage = r.getString(message);

        return createDialog(sTitle, sMessage, isShowCancel, okbtText, l, context);

    }

    /**
     * A cancel button labelled "取消" is added only when `isShowCancel` is true, and it has no
     * listener. The positive button always gets the given text and listener.
     */
    public final static Dialog createDialog(String title, String message, boolean isShowCancel,
            String okbtText, OnClickListener l, final Context context) {

        Dialog dialog = null;

        final MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        if (isShowCancel) {
            messageDialog.setNegativeButton("取消", null);
        }
        messageDialog.setPositiveButton(okbtText, l);
        dialog = messageDialog;

        // A non-`Activity` context is shown without any lifecycle check.
        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            if (ac.isFinishing() == false) {
                dialog.show();
            } else
                dialog = null;
        } else {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 创建具有2个按钮的弹出dialog
     * onKeyListener不为空时设置到弹出框上
     */
    public final static Dialog createTwoButtonDialog(String title, String message,
            String cancelText, OnClickListener cancelListener, String okText,
            OnClickListener okListener, final Context context,OnKeyListener onKeyListener) {
        // Returns null for a null context, without building a dialog.
        Dialog dialog = null;
        if(context!=null)
        {
            final MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.setTitle(title);
            messageDialog.setMessage(message);
            
            messageDialog.setNegativeButton(cancelText, cancelListener);
            messageDialog.setPositiveButton(okText, okListener);
            
            if(onKeyListener!=null)
            {
                messageDialog.setOnKeyListener(onKeyListener);
            }
            dialog = messageDialog;
            
            if (context instanceof Activity) {
                Activity ac = (Activity) context;
                // A `FragmentActivity` is shown even when it is finishing; only other activities
                // are checked with `isFinishing`.
                if ((ac instanceof FragmentActivity)||ac.isFinishing() == false) {
                    dialog.show();
                } else
                	dialog = null;
            } else {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 创建具有2个按钮的弹出dialog，不设置OnKeyListener
     */
    public final static Dialog createTwoButtonDialog(String title, String message,
            String cancelText, OnClickListener cancelListener, String okText,
            OnClickListener okListener, final Context context) {
        return createTwoButtonDialog(title, message, cancelText, cancelListener, okText, okListener, context, null);
    }

    /**
     * 描述：显示一个进度条 . <br>
     *
     * @param stringId 显示文字
     * @param canCancel 是否可以通过按返回键取消
     */
    public static ProgressDialog showProgressDialog(Context context, int stringId,
            boolean canCancel) {
        // A negative string ID or a null context returns null without showing anything.
        if (null == context || stringId < 0)
            return null;

        String text = context.getString(stringId);
        return showProgressDialog(context, text, canCancel);
    }

    /**
     * 描述：显示一个进度条 . <br>
     *
     * @param msg 显示文字
     * @param canCancel 是否可以通过按返回键取消
     */
    public static ProgressDialog showProgressDialog(Context context, String msg, boolean canCancel) {
        if (null == context || null == msg)
            return null;

        // The progress dialog is shown at once. The caller owns the returned instance and should
        // pass it to `dismissProgressDialog`.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(canCancel);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 描述：消失进度条 . <br>
     */
    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        // A null dialog is ignored, so this can be called whether or not showing succeeded.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    public static Dialog createListDialog(Context context, String title, String[] choices,
            Object[] parameters, String strCancel, OnClickListener clickListener,
            OnChoiceListener iListener) {
        // Returns null for a null context. Otherwise the choices and their parameters go to
        // `setChoices` with the choice listener.
        if (null == context)
            return null;
        final MessageDialog dialog = new MessageDialog(context);
        if (!TextUtils.isEmpty(title)) {
        }
        dialog.setTitle(title);

        dialog.setChoices(choices, parameters, iListener);
        // The cancel button is added only when its text is not empty.
        if (!TextUtils.isEmpty(strCancel))
            dialog.setNegativeButton(strCancel, clickListener);
        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            // As in `createTwoButtonDialog`, a `FragmentActivity` is shown even when finishing;
            // other finishing activities get null.
            if ((ac instanceof FragmentActivity) || ac.isFinishing() == false) {
                dialog.show();
            }
            else {
                return null;
            }
        }
        else
            dialog.show();

        return dialog;
    }

}
