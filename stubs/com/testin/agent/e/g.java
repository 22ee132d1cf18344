/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

import android.content.Context;

public class g {
	public static boolean i() { return false; }
	public static String a(Throwable t) { return ""; }
	public static boolean a(Context context, String permission) { return false; }
	public static void a(Long time) {}
}
