/* Stand-in for the crash-report SDK's settings store (outside code that cannot be had): keeps in SharedPreferences what the server's register answer sets. */
package com.testin.agent.e;

import android.content.Context;
import android.content.SharedPreferences;

public class d {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("testin_settings", Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void a(Context context, int column) { put(context, "po", column); }
	public static void b(Context context, int crashFlag) { put(context, "rc", crashFlag); }
	public static void c(Context context, int autoClear) { put(context, "mc", autoClear); }
	public static void d(Context context, int expPressure) { put(context, "ep", expPressure); }
	public static void e(Context context, int minInterval) { put(context, "to", minInterval); }

	/** The report timeout in ms: what the server's "to" set, 30 s until it has set one. */
	public static int f(Context context) {
		int to = prefs(context).getInt("to", 0);
		return to > 0 ? to : 30000;
	}

	public static void a(Context context, String noticeSwitch, String noticeTag) {
		prefs(context).edit().putString("lv", noticeSwitch).putString("tag", noticeTag).commit();
	}

	/** Hands the server's switches to the monitors, which no job here runs. */
	public static void b() {}
}
