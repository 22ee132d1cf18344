/*
 * Builds share requests for several social platforms through the SdkMgr singleton and passes the
 * outcome back to the game. Each share method first sets the static isSendToFriend flag, then
 * fills a ShareInfo with channel, text and an image decoded from an app drawable. It registers the
 * lazily created ShareHelper as the share listener and calls ntShare. onShareFinished reads the
 * flag as set by the most recently started share, so the flag must be written before ntShare. The
 * isInstall methods only ask the SDK whether a platform is available.
 */
package com.netease.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.netease.doctor2.DoctorTheGame;
import com.netease.ntunisdk.base.OnShareListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;

import tms.social.Social;

public class ShareHelper implements OnShareListener {

	private static ShareHelper instance = null;
	private static final int THUMB_SIZE = 80;
		
	   
	public static boolean isInstallYixin() {
		return SdkMgr.getInst().ntHasPlatform("Yixin");
	}
	
	/**
	 * Note the crossover: txt is stored as the description and desc as the text.
	 */
	public static void shareYixin(final String title, final String txt, final String desc
			,  final String link) {
		
		
		// Cleared so that onShareFinished reports the result of this share to Social.
		isSendToFriend = false;
		
		
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setShareChannel(104);
		shareInfo.setTitle(title);
		shareInfo.setText(desc);
		shareInfo.setDesc(txt);
		shareInfo.setScope("SCOPE_CIRCLE");
		shareInfo.setType("TYPE_LINK");
		shareInfo.setLink(link);
	    
		// The launcher icon is looked up by name and scaled to 80x80 with filtering, with no
		// regard to aspect ratio; a 192x192 icon shrinks evenly, while a 144x96 one would be
		// stretched.
		int resID = DoctorTheGame.getApp().getResources().getIdentifier("ic_launcher", "drawable",
				DoctorTheGame.getApp().getPackageName());
		Bitmap bmp = BitmapFactory.decodeResource(DoctorTheGame.getApp()
				.getResources(), resID);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				THUMB_SIZE, true);
		shareInfo.setShareThumb(thumbBmp);
		
		// The same singleton is registered again on every share, so the listener is always in
		// place before ntShare runs.
		SdkMgr.getInst().setShareListener(getInstance(), 1);
	    SdkMgr.getInst().ntShare(shareInfo);
	}
	


	
	public static boolean isInstallWeibo() {
		return SdkMgr.getInst().ntHasPlatform("Weibo");
	}
	
	/**
	 * Unlike the other share methods, this attaches the full-size drawable as the share bitmap
	 * rather than a thumbnail, and isPvp picks which of two drawables is used.
	 */
	public static void shareWeibo(final String title, final String txt, final boolean isPvp
			, final String link) {
	
		
		isSendToFriend = false;
		
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setShareChannel(100);
		shareInfo.setTitle(title);
		shareInfo.setText(txt);
	
		String shareIcon = "wbfxtu_pve";
		if (isPvp) {
			shareIcon = "wbfxtu_pvp";
		}
		
		int resID = DoctorTheGame.getApp().getResources().getIdentifier(shareIcon, "drawable",
				DoctorTheGame.getApp().getPackageName());
		Bitmap bmp = BitmapFactory.decodeResource(DoctorTheGame.getApp()
				.getResources(), resID);
		shareInfo.setShareBitmap(bmp);
		
	
		SdkMgr.getInst().setShareListener(getInstance(), 1);
	    SdkMgr.getInst().ntShare(shareInfo);
	}
	
	
	public static boolean isInstallWechat() {
		return SdkMgr.getInst().ntHasPlatform("Weixin");
	}
	
	/**
	 * The title parameter is not read; txt fills title, text and description alike.
	 */
	public static void shareWechat(final String title, final String txt, final String link) {
		
		
		isSendToFriend = false;
		
		
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setShareChannel(102);
		shareInfo.setTitle(txt);
		shareInfo.setText(txt);
		shareInfo.setDesc(txt);
		shareInfo.setLink(link);
	    
		int resID = DoctorTheGame.getApp().getResources().getIdentifier("ic_launcher", "drawable",
				DoctorTheGame.getApp().getPackageName());
		Bitmap bmp = BitmapFactory.decodeResource(DoctorTheGame.getApp()
				.getResources(), resID);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				THUMB_SIZE, true);
		shareInfo.setShareThumb(thumbBmp);
		
		SdkMgr.getInst().setShareListener(getInstance(), 1);
	    SdkMgr.getInst().ntShare(shareInfo);
	}
	
	public static void shareWechatFriend(final String title, final String txt, final String link) {
		
		// Set to true so that onShareFinished ignores the result of this share.
		isSendToFriend = true;
		
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setShareChannel(101);
		
		shareInfo.setTitle(txt);
		shareInfo.setText(txt);
		shareInfo.setLink(link);
	    
		int resID = DoctorTheGame.getApp().getResources().getIdentifier("ic_launcher", "drawable",
				DoctorTheGame.getApp().getPackageName());
		Bitmap bmp = BitmapFactory.decodeResource(DoctorTheGame.getApp()
				.getResources(), resID);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				THUMB_SIZE, true);
		shareInfo.setShareThumb(thumbBmp);
		
		SdkMgr.getInst().setShareListener(getInstance(), 1);
	    SdkMgr.getInst().ntShare(shareInfo);
	}
	
	
	
	private static boolean isSendToFriend = false;
	
	/**
	 * Created on the first share and reused by every later one.
	 */
	private static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}
	
	@Override
	public void onShareFinished(boolean ret) {
		// Results of friend shares are dropped; for other shares success calls Social._postOk and
		// failure is only logged.
		if(isSendToFriend) return;
		
		if (ret) {
			Social._postOk();
		} else {
			Log.i("doctor", "share failed");
		}
	}
}
