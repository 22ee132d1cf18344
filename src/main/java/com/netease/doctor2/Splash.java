/*
 * Shows a centred, scaled logo for two seconds, then starts DoctorTheGame and finishes itself.
 * Meanwhile a background thread fills static fields on DoctorTheGame with the display size, OS
 * version, model, Wi-Fi MAC, CPU core count, maximum frequency, hardware name and network type.
 * onCreate calls goSplash first; goSplash builds the view and posts enterGame on a Handler.
 * onKeyDown removes that callback on Back, so the switch to the game never happens. The static
 * instance field, set in the constructor, is used by goSplash to add the content view and by the
 * thread as the Context for the network lookup.
 */
package com.netease.doctor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class Splash extends Activity {

	/**
	 * Delay in milliseconds between posting enterGame and running it.
	 */
	private static final int SPLASH_DISPLAY_LENGTH = 2000;
	private Handler handler;
	private Runnable enterGame;
	private Runnable nextSplash;
	private Intent mainIntent;
	/**
	 * Set by the constructor to the most recently created Splash; the background thread reads it,
	 * so it refers to whichever Splash object was built last.
	 */
	private static Splash instance = null;

	public Splash() {
		instance = this;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the pending switch to DoctorTheGame, and nextSplash if one was posted, so
		// no activity is started after this one finishes. It also finishes the game activity if it
		// exists. Returning false leaves default Back handling in place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.removeCallbacks(enterGame);
			if (nextSplash != null) {
				handler.removeCallbacks(nextSplash);
			}
			DoctorTheGame game = DoctorTheGame.getApp();
			if (game != null) {
				game.finish();
			}
			this.finish();
		}
		return false;
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// make splash
		goSplash();

		// Device info is gathered off the UI thread, and the splash delay does not wait for it, so
		// DoctorTheGame can start before these fields are set; any exception ends the gathering
		// and leaves the remaining fields unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// getting device info
					Display display = getWindowManager().getDefaultDisplay();
					DoctorTheGame.width = display.getWidth();
					DoctorTheGame.height = display.getHeight();
					DoctorTheGame.osVer = android.os.Build.VERSION.RELEASE;
					DoctorTheGame.osName = "android";
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					DoctorTheGame.mac = wifiInfo.getMacAddress();
					DoctorTheGame.model = android.os.Build.MODEL;

					// Starts at 1 so that a failed listing, caught below, still reports one core.
					int cpuCores = 1;
					try {
						File cpuInfoDir = new File("/sys/devices/system/cpu");
						class CpuFilter implements FileFilter {
							@Override
							public boolean accept(File pathname) {
								// matches needs the whole name to fit, so cpu0 to cpu3 count as 4
								// cores while entries such as cpufreq or cpuidle are skipped.
								if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
									return true;
								}
								return false;
							}
						}
						File[] files = cpuInfoDir.listFiles(new CpuFilter());
						cpuCores = files.length;
					} catch (Exception e) {}
					DoctorTheGame.cpuCores = cpuCores;
					int cpuFreq = 0;
					RandomAccessFile raf = null;
					try {
						raf = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
						String maxFreq = raf.readLine();
						// The file gives kHz, so dividing by 1000 yields MHz, e.g. 1512000 becomes
						// 1512; a missing file or a parse failure leaves 0.
						cpuFreq = (int) (Long.parseLong(maxFreq) / 1000);
					} catch (Exception e) {} finally {
						try {
							if (raf != null) {
								raf.close();
							}
						} catch (IOException e) {}
					}
					DoctorTheGame.cpuFreq = cpuFreq;
					String cpuHardware = "";
					try {
						raf = new RandomAccessFile("/proc/cpuinfo", "r");
						String s = raf.readLine();
						// Reads line by line until the first line starting with Hardware and keeps
						// the trimmed text after its first colon, e.g. "Hardware : XYZ" gives
						// "XYZ"; lines with any other prefix are passed over.
						while (s != null) {
							if (s.startsWith("Processor") || s.startsWith("Features") || s.startsWith("CPU architecture") || s.startsWith("Chip name")) {
								s = raf.readLine();
								continue;
							}
							else if (s.startsWith("Hardware")) {
								cpuHardware = s.substring(s.indexOf(":") + 1).trim();
								break;
							}
							s = raf.readLine();
						}
						// Reached only if reading does not throw; an exception leaves the previous
						// field value in place.
						DoctorTheGame.cpuHardware = cpuHardware;
					} catch (Exception e) {} finally {
						try {
							if (raf != null) {
								raf.close();
							}
						} catch (IOException e) {}
					}
					// Passes the static instance as the Context rather than Splash.this.
					DoctorTheGame.network = getNetWorkType(Splash.instance);
				} catch (Exception e) {

				}
			}
		}).start();

	}

	private void goSplash() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scales against a 750x1000 layout and takes the smaller ratio so the logo fits both ways,
		// e.g. 1080x1920 gives x=1.44 and y=1.92, so scale is 1.44.
		float y = (float) (dm.heightPixels * 1.0 / 1000);
		float x = (float) (dm.widthPixels * 1.0 / 750);
		float scale = x;
		if (x < y) {
			scale = x;
		}
		else {
			scale = y;
		}
		// show the splash
		int logoID = getResources().getIdentifier("logo", "drawable", getPackageName());
		ImageView iv = new ImageView(getApplicationContext());
		Bitmap bm = BitmapFactory.decodeResource(getResources(), logoID);
		// The scaled bitmap size is used both as the view's maximum bounds and as its layout size.
		int w = (int) (bm.getWidth() * scale);
		int h = (int) (bm.getHeight() * scale);
		iv.setMaxWidth(w);
		iv.setMaxHeight(h);
		iv.setAdjustViewBounds(true);
		iv.setImageBitmap(bm);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		ll.addView(iv, layoutParams);
		// REORDER_TO_FRONT brings an existing DoctorTheGame forward instead of stacking a new one;
		// the splash then finishes and showAppFinished is set.
		enterGame = new Runnable() {
			@Override
			public void run() {
				mainIntent = new Intent(Splash.this, DoctorTheGame.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(mainIntent);
				Splash.this.finish();
				DoctorTheGame.showAppFinished = true;
			}
		};
		// The full-window layout goes onto instance, which is this object as long as only one
		// Splash exists.
		instance.addContentView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		handler = new Handler();
		// The Handler is created on the UI thread in onCreate, so enterGame runs there after 2000
		// ms unless Back removes it first.
		handler.postDelayed(enterGame, SPLASH_DISPLAY_LENGTH);
	}

	/**
	 * Returns "none" unless a network is connected, "wifi" for Wi-Fi, and for mobile "wap" when a
	 * default proxy host is set, otherwise "3g" or "2g"; any other type name stays "none".
	 */
	private static String getNetWorkType(Context context) {
		String networkType = "none";
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			String typeName = networkInfo.getTypeName();
			if (typeName.equalsIgnoreCase("WIFI")) {
				networkType = "wifi";
			}
			else if (typeName.equalsIgnoreCase("MOBILE")) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				networkType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(context) ? "3g" : "2g") : "wap";
			}
		}

		return networkType;
	}

	/**
	 * EVDO, the HSPA family, UMTS, EHRPD and LTE count as fast; 1xRTT, CDMA, EDGE, GPRS and any
	 * unlisted type count as slow, so an LTE link is reported by the caller as "3g".
	 */
	static private boolean isFastMobileNetwork(Context context) {
		boolean isFastMobileNetwork = false;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			isFastMobileNetwork = false;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			isFastMobileNetwork = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			isFastMobileNetwork = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			isFastMobileNetwork = false;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			isFastMobileNetwork = true;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			isFastMobileNetwork = true;
			break;
		default: {
				isFastMobileNetwork = false;
			}
		}

		return isFastMobileNetwork;

	}

	private static native void onBack();
}
