/* Stand-in for the crash-report SDK's payload builder (outside code that cannot be had): the register and crash payloads as JSON text. */
package com.testin.agent.e;

import android.content.Context;
import android.os.Build;

import com.testin.agent.a.h;

import org.json.JSONObject;

public class a {
	/** The payload's type, then the app: app key (setting testin.appKey), package, version, device. */
	private static JSONObject app(String type, Context context) throws Exception {
		return new JSONObject().put("type", type).put("ak", System.getProperty("testin.appKey", ""))
				.put("pkg", context.getPackageName())
				.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
				.put("dev", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
	}

	/** The register payload. */
	public static String a(Context context) {
		try {
			return app("register", context).toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String crash(String type, com.testin.agent.b.a crash) {
		try {
			return app(type, h.b).put("scene", crash.scene).put("et", crash.errorType).put("en", crash.exceptionName)
					.put("time", crash.time).toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** A crash's payload, sent as "submit". */
	public static String a(com.testin.agent.b.a crash) { return crash("submit", crash); }

	/** An exception's payload, sent as "exception". */
	public static String b(com.testin.agent.b.a crash) { return crash("exception", crash); }

	/** Keeps the crash's payload in the report cache for a later send. */
	public static void a(Context context, com.testin.agent.b.a crash) {
		new com.testin.agent.b.c(context).a("11".equals(crash.c()) ? b(crash) : a(crash));
	}
}
