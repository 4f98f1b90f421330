/*
 * Shows toasts through one shared `Toast` that is created on first use with the application
 * context and then reused. Each call replaces the text, duration and gravity of that same
 * instance. This reuse means a new message updates the shared toast rather than stacking a second
 * one.
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;

public class UtilToast {
	/**
	 * Read once, when the class is initialised, from the application's static `appContext`.
	 */
	private static Context context = OneByOneTravelApplication.appContext;
	private static Toast toast = null;
	public enum ToastDisplayTime {
		TOAST_DISPLAY_LONG,TOAST_DISPLAY_SHORT
	}
	private static void initToast() {
		if (toast == null) {
			// Created with null text and short duration; `showToast` overwrites both before every
			// show.
			toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
		}
	}
	
	private static void setDisplayDuration(ToastDisplayTime toastDisplayTime) {
		// Any value other than TOAST_DISPLAY_LONG, including null, gives a short duration.
		if (toastDisplayTime == ToastDisplayTime.TOAST_DISPLAY_LONG) {
			toast.setDuration(Toast.LENGTH_LONG);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
		}
	}
	
	public static void showToast(String messageContent, ToastDisplayTime toastDisplayTime) {
		initToast();
		toast.setText(messageContent);
		setDisplayDuration(toastDisplayTime);
		// 让Toast在窗口中垂直居中显示
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show ();
	}
	
	public static void showToast(int resId, ToastDisplayTime toastDisplayTime) {
		initToast();
		// The text is resolved from the string resource ID through the toast's own context.
		toast.setText(resId);
		setDisplayDuration(toastDisplayTime);
		// 让Toast在窗口中垂直居中显示
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show ();
	}
	
	public static void showShortToast(String message) {
		showToast(message, ToastDisplayTime.TOAST_DISPLAY_SHORT);
	}
	
	public static void showShortToast(int id) {
		showToast(id, ToastDisplayTime.TOAST_DISPLAY_SHORT);
	}
}
