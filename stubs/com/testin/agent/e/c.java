/* Stand-in for the crash-report SDK's network helpers (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class c {
	/** Whether the device has a connected network. */
	public static boolean a(Context context) {
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/** The crash server's URL for a path; the server comes from the setting testin.server. */
	public static String a(String path) {
		return System.getProperty("testin.server", "http://crash.testin.example") + path;
	}
}
