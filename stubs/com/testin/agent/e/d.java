/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

import android.content.Context;

public class d {
	public static void a(Context context, int column) {}
	public static void b(Context context, int crashFlag) {}
	public static void c(Context context, int autoClear) {}
	public static void d(Context context, int expPressure) {}
	public static void e(Context context, int minInterval) {}
	public static int f(Context context) { return 30000; }
	public static void a(Context context, String noticeSwitch, String noticeTag) {}
	public static void b() {}
}
