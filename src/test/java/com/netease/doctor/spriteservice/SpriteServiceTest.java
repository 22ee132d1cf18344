/*
 * Starts the game, asks SpriteService for the support page with a token, then opens the activity
 * it launched. The test checks the WebView that activity shows: the URL it loaded and that
 * JavaScript is on.
 */
package com.netease.doctor.spriteservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.doctor2.DoctorTheGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteServiceTest {

	@Test
	public void supportPageLoadsTheTokenUrlWithJavaScript() {
		Robolectric.buildActivity(DoctorTheGame.class).setup();
		// The token contains +, / and =. These must reach the URL percent-encoded as %2B, %2F and
		// %3D, while the refer part stays as written.
		SpriteService.load_sprite_webview("t+k/1=");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		SpriteServiceActivity page = Robolectric.buildActivity(SpriteServiceActivity.class, intent).setup().get();
		// The WebView is taken as the first child of the content view.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://support.example/cgi-bin/csa/guide_csa.py?act=do_login_with_token&token=t%2Bk%2F1%3D"
				+ "&refer=/sprite.html?xxd", shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
	}
}
