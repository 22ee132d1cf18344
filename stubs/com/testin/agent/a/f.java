/* Stand-in for the crash-report SDK's exception report thread (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

public class f extends e {
	/** Reports an exception record (type "11"). */
	public f(d handler, int scene, String errorType, String exceptionName) {
		super(handler, new com.testin.agent.b.a("11", scene, errorType, exceptionName));
	}
}
