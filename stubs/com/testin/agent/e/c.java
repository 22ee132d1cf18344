/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

import android.content.Context;

public class c {
	public static boolean a(Context context) { return false; }
	public static String a(String path) { return path; }
}
