/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

import android.content.Context;

public class j {
	public static j a(Context context) { return new j(); }
	public void a() {}
}
