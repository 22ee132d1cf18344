/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

public class k {
	public static String a(String url, String payload, String type, int timeout) { return ""; }
}
