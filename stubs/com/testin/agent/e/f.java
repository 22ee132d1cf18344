/* Stand-in for the crash-report SDK's log (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.e;

import android.util.Log;

public class f {
	public static void a(String line) { Log.i("TestinAgent", line); }
	public static void b(String line) { Log.d("TestinAgent", line); }
}
