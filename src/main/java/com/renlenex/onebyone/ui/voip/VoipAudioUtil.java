/*
 * Static helpers for the call screens: speakerphone switching with volume restore, a one-button
 * dialog that finishes its activity, a contacts lookup of a number's display name, and a telephony
 * check. The speaker helpers share volumeBeforeSpeaker: toggleSpeaker saves the voice-call volume
 * when turning the speaker on, and both it and turnOffSpeaker write it back when turning it off.
 */
package com.renlenex.onebyone.ui.voip;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.UtilToast;

public class VoipAudioUtil {
	/** The voice-call volume from before toggleSpeaker raised it; -1 until the speaker is turned on. */
	private static int volumeBeforeSpeaker = -1;

	/**
	 * Switches to MODE_IN_CALL and toggles the speakerphone. Turning it on raises the voice-call
	 * stream to its maximum; turning it off writes back the volume from before it was raised.
	 * Exceptions are printed and swallowed.
	 */
	public static void toggleSpeaker(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (audioManager == null) {
				return;
			}

			if (!audioManager.isSpeakerphoneOn()) {
				volumeBeforeSpeaker = volume;
				audioManager.setSpeakerphoneOn(true);
				// Flag 0 sets the volume without showing the system volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
				UtilToast.showShortToast("扬声器已开");
				return;
			}

			audioManager.setSpeakerphoneOn(false);
			// Example: volume 3 is saved, raised to max 7, and turning off restores 3; with
			// nothing saved (-1) the current volume is written back.
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeBeforeSpeaker < 0 ? volume : volumeBeforeSpeaker, 0);
			UtilToast.showShortToast("扬声器关闭");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the speaker off only if it is on, restoring the volume as toggleSpeaker does; if it is
	 * already off, only the audio mode changes.
	 */
	public static void turnOffSpeaker(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (audioManager == null)
				return;
			if (audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(false);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeBeforeSpeaker < 0 ? volume : volumeBeforeSpeaker, 0);
				UtilToast.showShortToast("扬声器关闭");
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the message in a dialog whose single confirm button finishes the given activity.
	 */
	public static void showMessageDialog(String message,
			Activity activity) {
		FinishClickListener listener = new FinishClickListener(activity);
		DialogUtils.createDialog("", message, false, "确定", listener,
				activity);
	}

	/**
	 * If the number contains +86, its first three characters are dropped, so "+8612345" is looked
	 * up as "12345"; returns the first matching contact's display_name, or null when no row
	 * matches.
	 */
	public static String getContactName(Context context,
			String number) {
		String temp = number;
		if (number.contains("+86")) {
			temp = number.substring(3, number.length());
		}
		ContentResolver resolver = context.getContentResolver();
		Uri phoneUrl = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// A null projection asks for every column, including display_name.
		String[] proj = null;
		String selection = "data1=?";
		String[] selectionArgs = new String[] { temp };
		Cursor phoneCursor = resolver.query(phoneUrl, proj, selection,
				selectionArgs, null);

		String name = null;
		if (phoneCursor.moveToFirst()) {
			int contactNameColumn = phoneCursor
					.getColumnIndex("display_name");
			name = phoneCursor.getString(contactNameColumn);
		}
		// The cursor is closed on both the match and the no-match path before returning.
		phoneCursor.close();
		return name;
	}

	/**
	 * Returns true unless the phone type is PHONE_TYPE_NONE (no telephony radio).
	 */
	public static boolean hasTelephony(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
			return true;
		return false;
	}
}
