/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

public class f {
	public static void a(String line) {}
	public static void b(String line) {}
}
