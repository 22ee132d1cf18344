/* Stand-in for the crash-report SDK's crash report thread (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

public class e extends Thread {
	private final d handler;
	private final com.testin.agent.b.a crash;

	/** Reports a crash record (type "10"). */
	public e(d handler, int scene, String errorType, String exceptionName) {
		this(handler, new com.testin.agent.b.a("10", scene, errorType, exceptionName));
	}

	e(d handler, com.testin.agent.b.a crash) {
		this.handler = handler;
		this.crash = crash;
	}

	/** Hands the record to d to send or cache. */
	@Override
	public void run() {
		d.access$3200(handler, crash);
	}
}
