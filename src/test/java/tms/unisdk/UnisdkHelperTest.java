package tms.unisdk;

import static org.junit.Assert.*;

import com.netease.doctor2.DoctorTheGame;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TreeMap;

import nativegame.NativeGame;
import tms.social.yixin.Friend;

@RunWith(RobolectricTestRunner.class)
public class UnisdkHelperTest {
	/**
	 * One SdkMgr serves every test, so its SESSION and UIN outlive a test unless a logout drops
	 * them.
	 */
	private final SdkMgr sdk = SdkMgr.getInst();
	private ActivityController<DoctorTheGame> game;

	@Before
	public void reset() {
		for (String k : System.getProperties().stringPropertyNames()) {
			if (k.startsWith("sdk.")) System.clearProperty(k);
		}
		UnisdkHelper.initSuccess = false;
		NativeGame.clear();
	}

	private void start() {
		game = Robolectric.buildActivity(DoctorTheGame.class).setup();
		UnisdkHelper.logout(true);
	}

	/** Lets queued answers reach native code; the last call to name. */
	private Object[] resume(String name) throws Exception {
		// Clearing first means the await sees only calls made by this resume.
		NativeGame.clear();
		game.pause().resume();
		return NativeGame.await(name, 5000);
	}

	@Test
	public void loginFailsBeforeTheSdkStartedAndReachesNativeAfter() throws Exception {
		System.setProperty("sdk.platform", "pf");
		System.setProperty("sdk.channel", "ch");
		System.setProperty("sdk.appChannel", "app");
		System.setProperty("sdk.cpId", "cp");
		// The activity has not started the SDK yet, so this login is expected to fail with code 6.
		UnisdkHelper.login();
		game = Robolectric.buildActivity(DoctorTheGame.class).setup();
		assertEquals(6, NativeGame.await("Social.unisdkLoginFailed", 5000)[0]);
		UnisdkHelper.login();
		Object[] login = resume("Social.unisdkLoginSuccessed");
		assertNotNull(sdk.getPropStr("SESSION"));
		// The order is uin, session, device id, platform, channel, app channel, auth code, CPID.
		assertArrayEquals(new Object[] {sdk.getPropStr("UIN"), sdk.getPropStr("SESSION"), sdk.getPropStr("DEVICE_ID"),
				"pf", "ch", "app", 2, "cp"}, login);
	}

	@Test
	public void loginAnswersAuthTypesCancelAndFailure() throws Exception {
		start();
		String[][] cases = {{"native", "", "1"}, {"native", "yixin", "3"}, {"weibo", "", "3"}};
		for (String[] c : cases) {
			System.setProperty("sdk.authType", c[0]);
			System.setProperty("sdk.channel", c[1]);
			// Each case expects a different auth code, so each login has to reach the SDK afresh
			// after this logout.
			UnisdkHelper.logout(false);
			UnisdkHelper.login();
			assertEquals(Integer.valueOf(c[2]), resume("Social.unisdkLoginSuccessed")[6]);
		}
		UnisdkHelper.logout(false);
		// loginCode 1 is LOGIN_CANCEL, and 7 is a failure code passed on unchanged.
		System.setProperty("sdk.loginCode", "1");
		UnisdkHelper.login();
		assertNotNull(resume("Social.unisdkLoginCancel"));
		System.setProperty("sdk.loginCode", "7");
		UnisdkHelper.login();
		assertEquals(7, resume("Social.unisdkLoginFailed")[0]);
	}

	@Test
	public void storedSessionSkipsTheSdkAndLogoutDropsItOnlyWhenAsked() throws Exception {
		start();
		UnisdkHelper.login();
		Object session = resume("Social.unisdkLoginSuccessed")[1];
		// A second login with no logout reuses the stored session, whereas the SDK would have made
		// a new one.
		UnisdkHelper.login();
		assertEquals(session, resume("Social.unisdkLoginSuccessed")[1]);
		// After the game's own login, the next login reports the game's uid and token in place of
		// the SDK's.
		UnisdkHelper.gameLoginSuccessed("g7", "tok");
		UnisdkHelper.login();
		Object[] login = resume("Social.unisdkLoginSuccessed");
		assertEquals("g7 tok", login[0] + " " + login[1]);
		// Logging out without dropping the session asks native code to log in again and leaves
		// SESSION as the game's token. logout(true) then clears it.
		UnisdkHelper.logout(false);
		assertNotNull(resume("Social.unisdkRelogin"));
		assertEquals("tok", sdk.getPropStr("SESSION"));
		UnisdkHelper.logout(true);
		assertNull(sdk.getPropStr("SESSION"));
		assertFalse(UnisdkHelper.hasLogin());
	}

	@Test
	public void ordersAreUnpaidUntilPaidAndBadItemsThrow() throws Exception {
		start();
		// Rows read uid|name|diamond|price|product id, the layout XConfUtil's items use too, and
		// items are keyed by product id.
		UnisdkHelper.initItems("1|Gem pack|60|6|com.x.gem");
		assertEquals("Gem pack", DoctorTheGame.itemMap.get("com.x.gem").name);
		for (boolean paid : new boolean[] {false, true}) {
			if (paid) OrderInfo.setPaid("o1");
			NativeGame.clear();
			UnisdkHelper.checkOrder("u", "o1", "com.x.gem", "s1", "etc");
			// payFinish gets the paid flag, order id, product id and the SDK's UIN.
			assertArrayEquals(new Object[] {paid, "o1", "com.x.gem", sdk.getPropStr("UIN")}, NativeGame.calls("Social.payFinish").get(0));
		}
		try {
			// Too few fields fail on array access, and a non-numeric uid fails on number parsing.
			UnisdkHelper.initItems("1|Gem pack|60");
			fail();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		try {
			UnisdkHelper.initItems("x|Gem pack|60|6|p");
			fail();
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void userInfoAndQueriesReachTheSdkAndNative() throws Exception {
		System.setProperty("sdk.account", "7|Ann|i7.png");
		// Zed has an empty icon and is in game, which shows as the double space below.
		System.setProperty("sdk.friends", "9|Zed||1;8|Bob|b.png|0");
		start();
		UnisdkHelper.setInfo("7", "Ann", "12", "3", "Zone 3");
		// A TreeMap sorts the keys, so the comparison does not depend on hash order.
		assertEquals("{USERINFO_GRADE=12, USERINFO_HOSTID=3, USERINFO_HOSTNAME=Zone 3, USERINFO_NAME=Ann, USERINFO_UID=7}",
				new TreeMap<String, String>(sdk.getUploadedUserInfo()).toString());
		UnisdkHelper.queryMyAccount();
		UnisdkHelper.queryFriendList();
		assertArrayEquals(new Object[] {"7", "Ann", "i7.png"}, resume("Social.initMyself"));
		String friends = "";
		for (Object o : (Object[]) NativeGame.await("Social.initFriendList", 5000)[0]) {
			Friend f = (Friend) o;
			friends += f.uid + " " + f.name + " " + f.icon + " " + f.ingame + ";";
		}
		// Bob comes before Zed, the reverse of sdk.friends, so the list is reordered before it
		// reaches native code.
		assertEquals("8 Bob b.png 0;9 Zed  1;", friends);
	}

	@Test
	public void userManagerAndGuestBindReachTheSdk() throws Exception {
		System.setProperty("sdk.features", "FEATURE_HAS_MANAGER");
		System.setProperty("sdk.darenUpdated", "true");
		start();
		assertTrue(UnisdkHelper.hasUserManager());
		UnisdkHelper.checkNewOnUserManager();
		assertNotNull(resume("Social.showNewOnUserManager"));
		UnisdkHelper.showUserManager();
		UnisdkHelper.checkNewOnUserManager();
		assertNotNull(resume("Social.hiddenNewOnUserManager"));
		UnisdkHelper.login();
		assertEquals(2, resume("Social.unisdkLoginSuccessed")[6]);
		// guestBind turns the guest login into one with the SDK's own account, answered as a new
		// login with code 1.
		UnisdkHelper.guestBind();
		assertEquals(1, resume("Social.unisdkLoginSuccessed")[6]);
	}
}
