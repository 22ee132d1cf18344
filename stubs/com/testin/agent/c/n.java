/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.c;

import org.json.JSONObject;

public class n {
	public void a(String type) {}
	public void b(String body) {}
	public JSONObject a() { return new JSONObject(); }
}
