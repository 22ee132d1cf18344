/* Stand-in for the push SDK: local alarms. Each alarm is kept by id and scheduled with the system
 * AlarmManager as a broadcast to the push receiver (PushClientReceiver.ACTION) carrying its text. */
package com.netease.pushclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class NativePushManager {
	private static Context context;
	private static final Map<String, Intent> alarms = new HashMap<String, Intent>();
	private static final Map<String, Integer> delays = new HashMap<String, Integer>();
	private static final Map<String, PendingIntent> started = new HashMap<String, PendingIntent>();

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void removeAllAlarms() {
		for (PendingIntent operation : started.values()) {
			alarmManager().cancel(operation);
		}
		started.clear();
	}

	public static void newAlarm(String id, String title, String text, String extra) {
		alarms.put(id, new Intent(PushClientReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra("title", title).putExtra("msg", text).putExtra("extra", extra));
	}

	public static void setOnceLater(String id, int seconds) {
		delays.put(id, seconds);
	}

	public static void startAlarm(String id) {
		PendingIntent operation = PendingIntent.getBroadcast(context, id.hashCode(), alarms.get(id),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delays.get(id) * 1000L, operation);
		started.put(id, operation);
	}

	private static AlarmManager alarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
