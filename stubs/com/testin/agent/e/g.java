/* Stand-in for the crash-report SDK's device helpers (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.a.h;

import java.io.PrintWriter;
import java.io.StringWriter;

public class g {
	/** Whether the active network of the SDK's application (h.b) is a connected Wi-Fi one now. */
	public static boolean i() {
		NetworkInfo ni = ((ConnectivityManager) h.b.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The throwable's stack trace as text. */
	public static String a(Throwable t) {
		StringWriter text = new StringWriter();
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	public static boolean a(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Marks a session time for the performance monitor, which no job here runs. */
	public static void a(Long time) {}
}
