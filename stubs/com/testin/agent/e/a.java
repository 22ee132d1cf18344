/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

import android.content.Context;

public class a {
	public static String a(Context context) { return ""; }
	public static String a(com.testin.agent.b.a crash) { return ""; }
	public static String b(com.testin.agent.b.a crash) { return ""; }
	public static void a(Context context, com.testin.agent.b.a crash) {}
}
