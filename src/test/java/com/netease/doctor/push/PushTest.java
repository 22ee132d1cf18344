/*
 * Sends two push-client broadcasts to the application. Robolectric's captured log then shows the
 * receiver logging the message extra under one tag and the device id under another.
 */
package com.netease.doctor.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void pushBroadcastsReachTheReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.netease.pushclient.RECEIVE").putExtra("msg", "come back"));
		app.sendBroadcast(new Intent("com.netease.pushclient.RECEIVE").putExtra("devId", "d42"));
		// Broadcasts are delivered only when the main looper runs, so it is idled before the logs
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("come back", ShadowLog.getLogsForTag("push").get(0).msg);
		// The device id is logged with a devId prefix, unlike the bare message.
		assertEquals("devId d42", ShadowLog.getLogsForTag("pushclient").get(0).msg);
	}
}
