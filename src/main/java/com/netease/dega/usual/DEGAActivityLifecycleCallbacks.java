/*
 * Keeps the analytics session clocks in step with the time an activity is in front. On each resume
 * it restarts the role's and stage's timers and logs a resume under the activity's local class
 * name. On each pause it adds the time up and logs a pause. An exception from these calls goes to
 * ExceptionHandler instead of out of the lifecycle callback.
 */
package com.netease.dega.usual;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.dega.DEGARole;
import com.netease.dega.DEGAStage;
import com.netease.dega.DataEaseGA;

/**
 * Registered by DataEaseGA.init: does on each activity's resume and pause what the manual
 * DataEaseGA.onResume and onPause would do.
 */
public class DEGAActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	@Override
	public void onActivityResumed(Activity activity) {
		try {
			DEGARole.role.setElapsedRealtime();
			DEGAStage.updateTimeOnResume();
			DataEaseGA.logResume(activity.getApplicationContext(), activity.getLocalClassName());
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		try {
			DEGARole.role.updateOnlineTime();
			DEGAStage.updateTimeOnPause();
			DataEaseGA.logPause(activity.getApplicationContext(), activity.getLocalClassName());
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * Only resume and pause matter to the session; the interface requires the rest, which do
	 * nothing.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
