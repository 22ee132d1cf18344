/*
 * Checks the start sequence. It covers the Splash activity's two-second delay before it opens the
 * game, the back key cancelling that delay, and the game activity handing device facts and queued
 * events to native code. Native calls are read back through NativeGame's await, calls and clear.
 */
package com.netease.doctor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import nativegame.NativeGame;
import tms.social.Social;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheGameAfterTwoSeconds() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// At 1500 ms nothing has started yet. The next 500 ms reach the two-second mark, and the
		// game intent appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DoctorTheGame.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		// Opening the game from the splash sets the static showAppFinished flag.
		assertTrue(DoctorTheGame.showAppFinished);
	}

	@Test
	public void backBeforeTwoSecondsStartsNothing() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Back before the delay finishes the splash, and even three seconds of looper time
		// afterwards start nothing.
		splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void gameHandsDeviceFactsAndQueuedEventsToNativeCode() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The static fields are set before the activity is built so they show up in
		// setAndroidInfo's arguments. clear drops calls recorded by earlier activities.
		DoctorTheGame.width = 720;
		DoctorTheGame.model = "phone";
		DoctorTheGame.showAppFinished = true;
		NativeGame.clear();
		ActivityController<DoctorTheGame> game = Robolectric.buildActivity(DoctorTheGame.class).setup();
		// A zero timeout expects setAndroidInfo to be recorded already during setup. Argument 0 is
		// the version, 5 the width, 11 the model and 17 the package name.
		Object[] info = NativeGame.await("Social.setAndroidInfo", 0);
		assertNotNull(info);
		assertEquals("1.0", info[0]);
		assertEquals(720, info[5]);
		assertEquals("phone", info[11]);
		assertEquals(app.getPackageName(), info[17]);

		// _postOk is not forwarded at once. It waits until the activity resumes, and only then
		// does postOk reach native code.
		Social._postOk();
		assertTrue(NativeGame.calls("Social.postOk").isEmpty());
		game.pause().resume();
		assertNotNull(NativeGame.await("Social.postOk", 5000));
		// With showAppFinished true, appFinished is called exactly once across start, pause and
		// resume.
		assertEquals(1, NativeGame.calls("Social.appFinished").size());
	}
}
