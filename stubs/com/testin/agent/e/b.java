/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

import android.content.Context;

public class b {
	public static void a(Context context) {}
}
