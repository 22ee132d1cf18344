/* Stand-in for the push SDK: local alarms. */
package com.netease.pushclient;

public class NativePushManager {
	public static void init(android.content.Context context) {}
	public static void removeAllAlarms() {}
	public static void newAlarm(String id, String title, String text, String extra) {}
	public static void setOnceLater(String id, int seconds) {}
	public static void startAlarm(String id) {}
}
