/* Stand-in for the crash-report SDK's crash report thread (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

public class e extends Thread {
	private final d handler;
	private final int scene;
	private final String errorType;
	private final String exceptionName;

	public e(d handler, int scene, String errorType, String exceptionName) {
		this.handler = handler;
		this.scene = scene;
		this.errorType = errorType;
		this.exceptionName = exceptionName;
	}

	/** Builds the crash record (type "10") and hands it to d to send or cache. */
	@Override
	public void run() {
		d.access$3200(handler, new com.testin.agent.b.a("10", scene, errorType, exceptionName));
	}
}
