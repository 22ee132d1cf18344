/*
 * Hosts the engine's GL view and is the Java side of the game's native Social calls. On create it
 * sends the package version, the android id and the static device fields to native code. It then
 * starts location and push, registers itself as SdkMgr's login, logout, order-check, friend and
 * daren listener, and starts the SDK. Lifecycle calls drive DataEaseGA's session, and each SDK
 * callback becomes one Social call.
 */
package com.netease.doctor2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;

import com.netease.dega.DataEaseGA;
import com.netease.doctor.location.LocationHelper;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnIsDarenUpdatedListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.QueryFriendListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.pushclient.NativePushManager;
import com.testin.agent.TestinAgentConfig;
import com.testin.agent.a.g;
import com.testin.agent.a.h;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.L4GLChooser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tms.social.Social;
import tms.social.yixin.Friend;
import tms.unisdk.UnisdkHelper;
import tms.xconfutil.RMBItem;

/**
 * The game activity: runs the engine, hands the device facts Splash collected to native code, and
 * joins analytics, sign-in, location, push notices and crash reporting to the game.
 */
public class DoctorTheGame extends Cocos2dxActivity implements OnFinishInitListener, OnLoginDoneListener,
		OnLogoutDoneListener, OnOrderCheckListener, QueryFriendListener, OnIsDarenUpdatedListener {

	private static DoctorTheGame app = null;

	// Device facts, written by Splash.
	public static int width;
	public static int height;
	public static String osVer;
	public static String osName;
	public static String mac;
	public static String model;
	public static int cpuCores;
	public static int cpuFreq;
	public static String cpuHardware;
	public static String network;

	/** Set by Splash when it hands over; the next resume tells native code once. */
	public static boolean showAppFinished = false;
	public static int lastAction = 0;
	/** Product id to item, filled by UnisdkHelper.initItems. */
	public static Map<String, RMBItem> itemMap = new HashMap<String, RMBItem>();

	public static DoctorTheGame getApp() {
		return app;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so getApp already returns this activity while the engine sets
		// itself up.
		app = this;
		super.onCreate(savedInstanceState);
		// setAndroidInfo reads the static device fields, so Splash must fill them before this
		// activity is created; an unset field goes to native code as 0 or null.
		setAndroidInfo();
		LocationHelper.init_location();
		NativePushManager.init(this);

		SdkMgr sdk = SdkMgr.getInst();
		// All five listeners are in place before ntInit starts the SDK, so its first callbacks
		// find them; finishInit is reached through ntInit's second argument.
		sdk.setLoginListener(this, 1);
		sdk.setLogoutListener(this, 1);
		sdk.setOrderCheckListener(this, 1);
		sdk.setQueryFriendListener(this, 1);
		sdk.setIsDarenUpdatedListener(this, 1);
		sdk.ntInit(this, this);

		h.b = getApplication();
		h.a = new TestinAgentConfig();
		new g().a(this);
	}

	@Override
	public GLSurfaceView onCreateView() {
		GLSurfaceView view = super.onCreateView();
		// Keeps the view Cocos2dxActivity builds but swaps its EGL config chooser for L4GLChooser.
		view.setEGLConfigChooser(new L4GLChooser());
		return view;
	}

	private void setAndroidInfo() {
		// Empty strings stand if the package lookup fails, so native code still receives strings
		// for both versions.
		String versionName = "";
		String versionCode = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// androidId fills two of the arguments and a constant empty string another; the channel
		// comes from the SDK.
		Social._setAndroidInfo(versionName, versionCode, androidId, pm, androidId, width, height, osName, osVer,
				mac, SdkMgr.getInst().getAppChannel(), model, cpuHardware, cpuCores, cpuFreq, network, "",
				getPackageName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session is resumed after super.onResume and paused before super.onPause, so it spans
		// only the time the activity is in front.
		DataEaseGA.onResume(this);
		// The flag is cleared before the native call, so each hand-over from Splash signals
		// app-finished once.
		if (showAppFinished) {
			showAppFinished = false;
			Social._appFinished();
		}
		Social.handleResumes();
	}

	@Override
	protected void onPause() {
		DataEaseGA.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		DataEaseGA.onKill();
		super.onDestroy();
	}

	public static void _clearNotify() {
		NativePushManager.removeAllAlarms();
	}

	@Override
	public void finishInit(int code) {
		UnisdkHelper.initSuccess = true;
	}

	@Override
	public void loginDone(int code) {
		// Any code other than LOGIN_OK or LOGIN_CANCEL is a failure and is passed on with its
		// code.
		if (code == LOGIN_OK) {
			UnisdkHelper.loginSuccessed();
		} else if (code == LOGIN_CANCEL) {
			Social._unisdkLoginCancel();
		} else {
			Social._unisdkLoginFailed(code);
		}
	}

	@Override
	public void logoutDone(int code) {
		// Whatever the logout code, native code is asked to log in again.
		Social._unisdkRelogin();
	}

	@Override
	public void orderCheckDone(OrderInfo order) {
		Social._payFinish(order.isPaid(), order.getOrderId(), order.getProductId());
	}

	@Override
	public void onQueryMyAccountFinished(AccountInfo me) {
		Social._initMyself(me.getAccountId(), me.getNickname(), me.getIconUrl());
	}

	@Override
	public void onQueryFriendListFinished(List<AccountInfo> friends) {
		// Each friend becomes a Friend with its in-game flag as 1 or 0, and the array is sorted in
		// Friend's natural order before native code gets it.
		Friend[] list = new Friend[friends.size()];
		for (int i = 0; i < list.length; i++) {
			AccountInfo f = friends.get(i);
			list[i] = new Friend(f.getAccountId(), f.getNickname(), f.getIconUrl(), f.isInGame() ? 1 : 0);
		}
		Arrays.sort(list);
		Social._initFriendList(list);
	}

	@Override
	public void isDarenUpdatedFinished(boolean updated) {
		if (updated) {
			Social._showNewOnUserManager();
		} else {
			Social._hiddenNewOnUserManager();
		}
	}
}
