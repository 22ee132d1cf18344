/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.b;

import android.content.Context;

import com.testin.agent.c.n;

public class c {
	public c(Context context) {}
	public void a(String payload) {}
	public n b() { return null; }
	public void a(int index) {}
	public void b(int index) {}
}
