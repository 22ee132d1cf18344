/*
 * Holds the agent's shared static state: the config a, the application context b, helper objects,
 * and the flags e_3 (set by g once init succeeds) and f (set when the singleton is built). a()
 * creates the singleton lazily under the class lock. b() recreates h_2 or i if either is null.
 * When b is set, it runs setup calls and registers a receiver that keeps the latest network type
 * in m, and it starts a new i in every case.
 */
package com.testin.agent.a;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.testin.agent.TestinAgentConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * SDK主类
 */
@SuppressLint("NewApi")
public class h extends Application {

	public static TestinAgentConfig a; // SDK配置类

	public static Context b = null;
	public static long c = 0;
	public static long d = 0;

	public static boolean e_3 = false;
	public static boolean f = false;

	public static com.testin.agent.c.e g_2 = new com.testin.agent.c.e();
	public static l h_2 = new l();
	public static com.testin.agent.a.a i = new com.testin.agent.a.a();


	public Set l = new HashSet();

	public static Long j = null;

	public static Long k = null;

	private static h n = null;

	private h() {
		f = true;
	}

	/**
	 * Synchronized, so concurrent first calls build only one instance; the constructor sets f to
	 * true.
	 */
	public synchronized static h a() {
		if (n == null) {
			n = new h();
		}
		return n;
	}

	class a extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The type string joins type and subtype, e.g. "MOBILE" and "LTE" give "MOBILE-LTE";
			// with no usable network it is "UNCONNECTED".
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");

				NetworkInfo ni = cm.getActiveNetworkInfo();
				String type = "UNCONNECTED";
				if (ni != null && ni.isAvailable()) {
					type = ni.getTypeName() + "-" + ni.getSubtypeName();
				}

				// Repeated broadcasts that report the same type leave m unchanged.
				if (TextUtils.equals(type, m)) {
					return;
				}

				m = type;
			}
		}
	}

	private String m;

	private void c() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mIntentFilter.setPriority(1000);
		a receiver = new a();
		b.registerReceiver(receiver, mIntentFilter);
	}
	public void b() {
		if (h_2 == null) {
			h_2 = new l();
		}
		if (i == null)
			i = new com.testin.agent.a.a();
		// Without an application context the setup calls and receiver are skipped, but the i
		// thread below still starts.
		if (b != null) {
			com.testin.agent.e.g.a((Long) null);
			com.testin.agent.c.g.a(b);
			com.testin.agent.e.e.a(b);

			c();
		}

		new i(this).start();
	}
}
