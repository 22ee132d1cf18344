/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.d;

import android.content.Context;

public class a_2 {
	public static void a(Context context) {}
}
