/* Stand-in for the crash-report SDK (outside code that cannot be had): only the members the project calls. */
package com.testin.agent.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class c implements Application.ActivityLifecycleCallbacks {
	public void onActivityCreated(Activity activity, Bundle state) {}
	public void onActivityStarted(Activity activity) {}
	public void onActivityResumed(Activity activity) {}
	public void onActivityPaused(Activity activity) {}
	public void onActivityStopped(Activity activity) {}
	public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
	public void onActivityDestroyed(Activity activity) {}
}
