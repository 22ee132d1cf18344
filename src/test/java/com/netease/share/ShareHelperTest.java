/*
 * Exercises the share helpers for several platforms through the SDK manager, which reads its
 * installed platforms from the sdk.platforms system property. Each test checks the last ShareInfo
 * handed to the SDK. It also checks whether the share led to a native postOk once the game paused
 * and resumed.
 */
package com.netease.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.netease.doctor2.DoctorTheGame;
import com.netease.doctor2.R;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nativegame.NativeGame;
import tms.social.Social;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
	private ActivityController<DoctorTheGame> game;

	@Before
	public void start() {
		// The property is set before the activity is built. A later test changes it after start
		// and the install checks follow the change, so they read it at call time.
		System.setProperty("sdk.platforms", "Yixin,Weibo,Weixin");
		game = Robolectric.buildActivity(DoctorTheGame.class).setup();
	}

	/** Whether the shares so far reached native postOk when the game resumed. */
	private boolean postedOk() throws Exception {
		// A postFail(-1) is queued as a marker behind any earlier events, then old records are
		// cleared and the game pauses and resumes. The marker's arrival shows the queue was
		// delivered, so a missing postOk means none was queued.
		Social._postFail(-1);
		NativeGame.clear();
		game.pause().resume();
		assertNotNull(NativeGame.await("Social.postFail", 5000));
		return !NativeGame.calls("Social.postOk").isEmpty();
	}

	private static String sent() {
		ShareInfo s = SdkMgr.getInst().getLastShare();
		// Fields are joined in a fixed order, with the thumbnail size appended only when one was
		// set, so a whole share compares as one string.
		return s.channel + " " + s.title + " " + s.text + " " + s.desc + " " + s.scope + " " + s.type + " " + s.link
				+ (s.thumb == null ? "" : " " + s.thumb.getWidth() + "x" + s.thumb.getHeight());
	}

	@Test
	public void yixinShareReachesPostOk() throws Exception {
		assertTrue(ShareHelper.isInstallYixin());
		ShareHelper.shareYixin("T", "txt", "desc", "http://l");
		// The Yixin share uses channel 104, circle scope, link type and an 80x80 thumbnail.
		assertEquals("104 T desc txt SCOPE_CIRCLE TYPE_LINK http://l 80x80", sent());
		assertTrue(postedOk());
	}

	@Test
	public void installedPlatformsFollowTheSettingAndAShareToAMissingOneFails() throws Exception {
		// With only Weibo listed, WeChat counts as not installed, so the WeChat share below must
		// not post ok.
		System.setProperty("sdk.platforms", "Weibo");
		assertFalse(ShareHelper.isInstallYixin());
		assertTrue(ShareHelper.isInstallWeibo());
		assertFalse(ShareHelper.isInstallWechat());
		ShareHelper.shareWechat("T", "txt", "http://l");
		assertFalse(postedOk());
	}

	@Test
	public void weiboSendsThePvpOrPvePicture() throws Exception {
		ShareHelper.shareWeibo("T", "txt", true, "http://l");
		// Weibo sends channel 100 with no scope, type or link. Its picture is a bitmap made from
		// the pvp drawable when the flag is true and from the pve drawable when false.
		assertEquals("100 T txt null null null null", sent());
		assertEquals(R.drawable.wbfxtu_pvp, shadowOf(SdkMgr.getInst().getLastShare().bitmap).getCreatedFromResId());
		assertTrue(postedOk());
		ShareHelper.shareWeibo("T", "txt", false, "http://l");
		assertEquals(R.drawable.wbfxtu_pve, shadowOf(SdkMgr.getInst().getLastShare().bitmap).getCreatedFromResId());
	}

	@Test
	public void wechatPostsOkButWechatFriendNever() throws Exception {
		ShareHelper.shareWechat("T", "txt", "http://l");
		// The WeChat share, channel 102, uses the text as both title and text. The friend share,
		// channel 101, sets no description and never posts ok.
		assertEquals("102 txt txt txt null null http://l 80x80", sent());
		assertTrue(postedOk());
		ShareHelper.shareWechatFriend("T", "txt", "http://l");
		assertEquals("101 txt txt null null null http://l 80x80", sent());
		assertFalse(postedOk());
	}
}
