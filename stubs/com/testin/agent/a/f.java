/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

public class f extends Thread {
	public f(d handler, int scene, String errorType, String exceptionName) {}
}
