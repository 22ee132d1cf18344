/* Stand-in for the crash-report SDK's report payload (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

public class n {
	private String type;
	private String body;

	public void a(String type) { this.type = type; }
	public void b(String body) { this.body = body; }

	/** The payload as one entry of a batch: its type and its body (JSON text). */
	public JSONObject a() {
		JSONObject entry = new JSONObject();
		try {
			entry.put("type", type).put("body", body);
		} catch (JSONException e) {
		}
		return entry;
	}
}
