/* Stand-in for the crash-report SDK's crash record (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.b;

public class a {
	public final int scene;
	public final String errorType;
	public final String exceptionName;
	public final long time = System.currentTimeMillis();
	private final String type;

	/** type: "10" for a crash, "11" for a caught exception. */
	public a(String type, int scene, String errorType, String exceptionName) {
		this.type = type;
		this.scene = scene;
		this.errorType = errorType;
		this.exceptionName = exceptionName;
	}

	public String c() { return type; }
}
