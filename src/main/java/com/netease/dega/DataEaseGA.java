package com.netease.dega;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.dega.info.SDKInfo;
import com.netease.dega.usual.DEGAActivityLifecycleCallbacks;
import com.netease.dega.usual.ExceptionHandler;
import com.netease.dega.usual.Logger;
import com.netease.dega.usual.MainHandler;
import com.netease.dega.usual.ObjectUtils;
import com.netease.dega.usual.Permission;
import com.netease.dega.usual.SharedPreUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static SDK facade. init must succeed before any logging call takes effect; until then the
 * logging calls only write an error.
 */
public final class DataEaseGA {

	/**
	 * Set to true only at the end of a successful init, so a failed permission check leaves the
	 * SDK uninitialized and init can be retried.
	 */
	static AtomicBoolean bInit = new AtomicBoolean(false);

	static Context appContext;
	static String appId;
	static String channelId;

	/**
	 * When true, the registered lifecycle callbacks do the tracking, and the manual onResume and
	 * onPause calls skip their tracking work so nothing is counted twice.
	 */
	private static boolean autoMonitor = false;		// 是否是用registerActivityLifecycleCallbacks方式监听的，android4.0以上
	
	public static HandlerThread handlerThread = null;
	static {
		// Started once at class load, before any init call, and never stopped by the code here.
		handlerThread = new HandlerThread(
				"Controller Message Processing Thread");
		handlerThread.start();
	}

	public final static Context getAppContext() {
		return appContext;
	}

	public final static String getAppId() {
		return appId;
	}

	public final static String getChannelId() {
		return channelId;
	}

	public static enum SDKMode {
		DEBUG_MODE(1), RELEASE_MODE(2);
		private final int idx;

		private SDKMode(int idx) {
			this.idx = idx;
		}

		public int index() {
			return idx;
		}
	}

	static SDKMode sdkMode;

	public final static void setSDKMode(SDKMode mode) {
		sdkMode = mode;
	}

	public static boolean isDebugMode() {
		return sdkMode == SDKMode.DEBUG_MODE;
	}

	/**
	 * 手动初始化DataEaseGA SDK。如不是游戏必须派生自Activity，则需要手动调用初始化。
	 * 不同于initSDK接口，该接口需要传递AppID和ChannelID。
	 * 
	 * @param context
	 * @param appId
	 * @param channelId
	 * 
	 */
	public static synchronized void init(Context context, String appId,
			String channelId) {
		if (bInit.get()) {
			return;
		}
		Logger.d("Init SDK Version:", "android", "_",
				"1.0.2", "   APPID:", appId, "   Channel:",
				channelId);
		// appContext is assigned before the permission check, so it is set even when init returns
		// early.
		appContext = context.getApplicationContext();

		// 检测是否有联网权限，若没有联网权限，直接退出
		if (!Permission.check(context, "android.permission.INTERNET")) {
			Logger.e(
					"stop working...application do not have permission to send data, "
					+ "you must add <uses-permission android:name="
					+ "\"android.permission.INTERNET\"/> to your AndroidManifest.xml.");
			return;
		}

		DataEaseGA.appId = appId;
		DataEaseGA.channelId = channelId;
		long initTime = System.currentTimeMillis();

		// API level 14 is Android 4.0, the first level with
		// Application.registerActivityLifecycleCallbacks. Automatic monitoring only happens when
		// the context passed in is an Activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (context instanceof Activity) {
				try {
					Activity activity = (Activity) context;
					Application application = activity.getApplication();
					// The registration is done through reflection. On any failure autoMonitor
					// stays false and the game must call onResume and onPause by hand.
					Class<?> myListener = Class.forName(DEGAActivityLifecycleCallbacks.class.getCanonicalName());
					Class<?> listener = Class.forName("android.app.Application$ActivityLifecycleCallbacks");

					Method registerActivityLifecycleCallbacks = application.getClass().getMethod("registerActivityLifecycleCallbacks", listener);
					registerActivityLifecycleCallbacks.invoke(application, myListener.newInstance());
					
					autoMonitor = true;
				} catch (Exception e) {
					ExceptionHandler.handleException(e);
				}
			}
		} 
		
		// SharedPreUtils is initialized before the device id and account and role are read;
		// getDeviceUDID depends on appContext, which was assigned above.
		SharedPreUtils.init(context);
		SharedPreUtils.setDeviceUDID(getDeviceUDID());
		ObjectUtils.setUp();

		initSDKMode();

		DEGAAccount.account = DEGAAccount.getAccount(context);
		DEGARole.role = DEGARole.getRole(context);

		// A stored time of 0 means no first-init time has been saved yet, so the first successful
		// init time is kept across later launches.
		if (SharedPreUtils.getSDKInitTime() == 0) {
			SharedPreUtils.setSDKInitTime(initTime);
		}
		Logger.d("DEGA Initialized Completed.");

		// The flag is set before logDeviceInfo, so the device message is queued only once the SDK
		// counts as initialized.
		bInit.set(true);
		logDeviceInfo(context);
	}

	/**
	 * 用于记录Activity的运行情况以及渠道和数据统计的初始化工作。<b>强烈建议在所有Activity中调用该接口。</b>
	 * 不过，由于可能出现穿透情况，会导致统计数据不正确。 即，调用顺序可能是Activity1的onPause出现在Activity2的onResume之后。<br>
	 * <b>onResume、onPause、onKill必须在所有Activity中一一对应调用，否则，统计数据出错。</b>
	 * onResume必须在Activity的onResume方法中调用； onPause必须在Activity的onPause方法中调用；
	 * onKill必须在所有Activity中的onDestroy方法中调用，或者最后被调用的Activity的onDestroy方法中调用。
	 * 必须确定应用程序的Activity只有这三种：
	 * {@link android.app.Activity},{@link android.app.ActivityGroup},
	 * {@link android.app.TabActivity}
	 * <p>
	 * Records user's active and related statistics and conducts channelId,
	 * initialization in Android activities. <b>Please use this function in all
	 * of your activities</b> However, transparent activities may generate
	 * inaccurate statistics. The reason is that the onPause call from previous
	 * <Activity> may occur after onResume call from subsequent < Activity >.<br>
	 * Be sure that onResume, onPause, onKill have been paired in all the
	 * activities. Here we specify that onResume must be called in onResume
	 * method; onPause must be called in onPause method, onKill must be called
	 * in onDestroy method in every activity or the last activity that been
	 * called. In your game, the activity that inherit must one of the following
	 * {@link android.app.Activity},{@link android.app.ActivityGroup},
	 * {@link android.app.TabActivity},
	 * 
	 */
	public final static void onResume(Activity activity) {
		try {
			// Without an earlier init, this overload reads the app id and channel from manifest
			// meta-data.
			if(!autoMonitor) {		// 非自动监听的时候才处理 
				if (!isSDKInitialized()) {
					initSDK(activity);
					if (!isSDKInitialized()) {
						String message = "DataEaseGA.onResume() Exception: SDK not initialized.";
						Logger.e(message);
						return;
					}
				}
				DEGARole.role.setElapsedRealtime();
				DEGAStage.updateTimeOnResume();
				logResume(activity.getApplicationContext(), activity.getLocalClassName());
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	public final static void onResume(Activity activity, String appId,
			String channelId) {
		if (TextUtils.isEmpty(appId)) {
			String message = "DataEaseGA.onResume() Exception: APP ID not allow empty. Please check it.";
			Logger.e(message);
			return;
		}

		try {
			if(!autoMonitor) {		// 非自动监听的时候才处理 
				if (!isSDKInitialized()) {
					init(activity, appId, channelId);
					if (!isSDKInitialized()) {
						String message = "DataEaseGA.onResume() Exception: SDK not initialized.";
						Logger.e(message);
						return;
					}
				}
				// This overload updates the stage time before the role time, the reverse of the
				// single-argument overload.
				DEGAStage.updateTimeOnResume();
				DEGARole.role.setElapsedRealtime();
				logResume(activity.getApplicationContext(),
						activity.getLocalClassName());
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * 适用于记录Activity的运行情况以及渠道和数据统计。<br>
	 * 由于可能出现穿透情况，会导致统计数据不正确。 即，调用顺序可能是Activity1的onPause出现在Activity2的onResume之后。<br>
	 * <b>onResume、onPause、onKill必须在所有Activity中一一对应调用，否则，统计数据出错。</b>
	 * onResume必须在Activity的onResume方法中调用； onPause必须在Activity的onPause方法中调用；
	 * onKill必须在所有Activity中的onDestroy方法中调用，或者最后被调用的Activity的onDestroy方法中调用。
	 * 必须确定应用程序的Activity只有这三种：
	 * {@link android.app.Activity},{@link android.app.ActivityGroup},
	 * {@link android.app.TabActivity}
	 * <p>
	 * Records user's active and related statistics and conducts channelId,
	 * initialization in Android activities. However, transparent activities may
	 * generate inaccurate statistics. The reason is that the onPause call from
	 * previous <Activity> may occur after onResume call from subsequent <
	 * Activity >.<br>
	 * Be sure that onResume, onPause, onKill have been paired in all the
	 * activities. Here we specify that onResume must be called in onResume
	 * method; onPause must be called in onPause method, onKill must be called
	 * in onDestroy method in every activity or the last activity that been
	 * called. In your game, the activity that inherit must one of the following
	 * {@link android.app.Activity},{@link android.app.ActivityGroup},
	 * {@link android.app.TabActivity},
	 * 
	 */
	public final static void onPause(Activity activity) {
		try {
			if(!autoMonitor) {		// 非自动监听的时候才处理 
				if (!isSDKInitialized()) {
					String message = "DataEaseGA.onPause() Exception: SDK not initialized.";
					Logger.e(message);
					return;
				}
				DEGARole.role.updateOnlineTime();
				DEGAStage.updateTimeOnPause();
				logPause(activity.getApplicationContext(),
						activity.getLocalClassName());
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	public final static void onKill() {
		try {
			if (!isSDKInitialized()) {
				String message = "DataEaseGA.onKill() Exception: SDK not initialized.";
				Logger.e(message);
				return;
			}
			// Cleanup runs before the kill message is queued.
			ObjectUtils.cleanUp();
			logKill();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	public static boolean isSDKInitialized() {
		return bInit.get();
	}

	protected static void initSDK(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// The key match ignores case, and the value is read back with the key that matched.
			String mAppID = getMetaData(metaData, "DEGA_APP_ID");
			String mChannelID = getMetaData(metaData, "DEGA_CHANNEL_ID");
			if (TextUtils.isEmpty(mAppID)) {
				String message = "DataEaseGA.initSDK() Exception: DEGA_APP_ID not found in AndroidManifest.xml!";
				Logger.e(message);
				return;
			}
			// A missing channel comes back as "", which takes the "DataEase" default.
			if (TextUtils.isEmpty(mChannelID)) {
				mChannelID = "DataEase";
			}
			init(context, mAppID, mChannelID);
		} catch (Throwable e) {
			String message = "DataEaseGA.initSDK() Exception: Failed to load meta-data";
			Logger.e(message);
		}
	}

	private static String getMetaData(Bundle metaData, String key) {
		if (metaData != null) {
			Iterator<String> iter = metaData.keySet().iterator();
			while (iter.hasNext()) {
				String k = iter.next();
				if (k.equalsIgnoreCase(key)) {
					return String.valueOf(metaData.get(k));
				}
			}
		}
		return "";
	}

	private static final void logDeviceInfo(Context context) {
		MainHandler.sendMessage(SDKInfo.MessageType.DEVICE.index());
	}

	public final static void logResume(Context context, String activityName) {
		MainHandler.sendMessage(activityName, SDKInfo.MessageType.RESUME.index());
	}

	public final static void logPause(Context context, String activityName) {
		MainHandler.sendMessage(activityName, SDKInfo.MessageType.PAUSE.index());
	}

	private static void logKill() {
		MainHandler.sendMessage(SDKInfo.MessageType.KILL.index());
	}

	/**
	 * Get the device UDID
	 * 
	 * @param context
	 * @return UDID
	 */
	public static String getDeviceUDID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	protected static String getDeviceUDID() {
		return Settings.Secure.getString(appContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Only Build.MODEL values of "sdk" or "google_sdk" select debug mode; every other device runs
	 * in release mode.
	 */
	private static void initSDKMode() {
		if (isEmulator()) {
			setSDKMode(SDKMode.DEBUG_MODE);
		} else {
			setSDKMode(SDKMode.RELEASE_MODE);
		}
	}

	private static boolean isEmulator() {
		return Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
	}

}
