/* Stand-in for the crash-report SDK's report cache (outside code that cannot be had): payloads kept in SharedPreferences until the server takes them. */
package com.testin.agent.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.c.n;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c {
	private final SharedPreferences prefs;

	public c(Context context) {
		prefs = context.getSharedPreferences("testin_cache", Context.MODE_PRIVATE);
	}

	private JSONArray list() {
		try {
			return new JSONArray(prefs.getString("reports", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** Keeps a payload (JSON text naming its "type"). */
	public synchronized void a(String payload) {
		prefs.edit().putString("reports", list().put(payload).toString()).commit();
	}

	/** The last kept payload, or null when none is kept. */
	public synchronized n b() {
		JSONArray list = list();
		if (list.length() == 0)
			return null;
		String payload = list.optString(list.length() - 1);
		n last = new n();
		try {
			last.a(new JSONObject(payload).optString("type"));
		} catch (JSONException e) {
		}
		last.b(payload);
		return last;
	}

	/** Drops the kept payload at index (-1: the last), once the server has taken it. */
	public synchronized void a(int index) {
		JSONArray list = list();
		if (list.length() > 0)
			list.remove(index < 0 ? list.length() + index : index);
		prefs.edit().putString("reports", list.toString()).commit();
	}

	/** Keeps the payload at index after the server refused it: it stays for the next send. */
	public void b(int index) {}
}
