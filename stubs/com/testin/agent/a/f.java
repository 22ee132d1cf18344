/* Stand-in for the crash-report SDK's exception report thread (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

public class f extends Thread {
	private final d handler;
	private final int scene;
	private final String errorType;
	private final String exceptionName;

	public f(d handler, int scene, String errorType, String exceptionName) {
		this.handler = handler;
		this.scene = scene;
		this.errorType = errorType;
		this.exceptionName = exceptionName;
	}

	/** Builds the exception record (type "11") and hands it to d to send or cache. */
	@Override
	public void run() {
		d.access$3200(handler, new com.testin.agent.b.a("11", scene, errorType, exceptionName));
	}
}
