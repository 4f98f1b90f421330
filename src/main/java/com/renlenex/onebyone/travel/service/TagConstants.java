/*
 * Shared log tag strings, passed as the first argument of AppLog.log, as LogCollectorThread does
 * with bbbTag. The fields are public, static and not final, so any code can reassign one, and
 * every later log call that reads it picks up the new value.
 */
package com.renlenex.onebyone.travel.service;

public class TagConstants {
	public static String bbbTag = "BBB";
	public static String msgTag = "MSG";
	public static String bugTag = "BUG";
	public static String downloadTag = "DownLoad";
	public static String screenOnReceiverTag = "ScreenOnReceiver";
	public static String gpsTag = "GPS";
	public static String speakerActivityTag = "SpeakerActivity";
	public static String netAudioPlayerTag = "NetAudioPlayer";
	public static String netStreamAudioPlayerTag = "NetStreamAudioPlayer";
	public static String httpPostCommandTag = "HttpPostCommand";
	public static String audioObserverTag = "AudioObserver";
	public static String databaseManagerTag = "DatabaseManager";
	public static String httpGetCommandTag = "HttpGetCommand";
	public static String baseHttpCommandTag = "BaseHttpCommand";
	public static String mapTag = "map";
	public static String fileUtilsTag = "FileUtils";
	public static String audioPlayerTag = "AudioPlayer";
	public static String scenicMapActivityTag = "ScenicMapActivity";
	public static String gpsManagerTag = "GPSManager";
	public static String mapGpsManagerTag = "MapGpsManager";
	public static String audioServiceTag = "AudioService";
}
