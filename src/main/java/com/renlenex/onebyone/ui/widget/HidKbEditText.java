/*
 * EditText that stops the soft keyboard from opening on focus and turns off long-press. On API
 * levels above 10 it calls setShowSoftInputOnFocus(false) through reflection. On older levels it
 * sets the input type to TYPE_NULL instead.
 */
package com.renlenex.onebyone.ui.widget;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import java.lang.reflect.Method;

public class HidKbEditText extends EditText {
    public HidKbEditText(final Context context) {
        super(context);
        disableSoftInput();
    }

    public HidKbEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        disableSoftInput();
    }

    public HidKbEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        disableSoftInput();
    }

    private void disableSoftInput() {
        // 设置长按不弹出复制框
        setLongClickable(false);
        // 通过反射设置不使用软键盘
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // If the reflective call fails, the exception is printed and the soft-input setting
            // stays at its default.
            try {
                final Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                        new Class[] { boolean.class });
                method.setAccessible(false);
                method.invoke(this, new Object[] { Boolean.valueOf(false) });
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            setInputType(InputType.TYPE_NULL);
        }
    }
}
