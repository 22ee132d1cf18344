package com.netease.doctor2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import nativegame.NativeGame;

/**
 * The program's start in its host (the README's start command, not part of the test run): grants the
 * manifest's permissions as an installer would, launches the launcher activity, lets 2 s pass, opens
 * the activity it asked for, and prints what each screen shows and what native code received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// Every permission the manifest requests is granted.
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launch: " + launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		System.out.println("Splash shows: " + describe(splash.getWindow().getDecorView()));
		Thread.sleep(2000); // the device-facts thread runs in real time meanwhile
		// This advances the looper clock by 2 s, so the start that Splash delayed fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("after 2 s Splash asked for " + next.getComponent().getClassName() + ", finishing: " + splash.isFinishing());
		Activity game = Robolectric.buildActivity(DoctorTheGame.class, next).setup().get();
		System.out.println("DoctorTheGame shows: " + describe(game.getWindow().getDecorView()));
		// Waits up to 5000 ms for native code to receive Social.appFinished.
		NativeGame.await("Social.appFinished", 5000);
	}

	/**
	 * Only leaf views are listed, in child order, each as "[Class WxH]". Groups add nothing of
	 * their own.
	 */
	private static String describe(View v) {
		if (v instanceof ViewGroup) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(describe(((ViewGroup) v).getChildAt(i)));
			}
			return sb.toString();
		}
		return "[" + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + "]";
	}
}
