/*
 * Static helpers manage one shared FileDownloader that fetches a file into external storage, using
 * a url and metadata read once from Social._getDownloadInfo. The size and version queries build
 * the loader lazily on demand. beginDownload runs the transfer on a background thread and posts
 * each progress value to the UI thread through Social._downloadUpdate. cancelDownload stops the
 * loader and clears it so the next call builds a fresh one. Every entry point except isWifi and
 * cancelDownload needs external storage mounted; without it, each returns a default or does
 * nothing.
 */
package com.netease.doctor.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.netease.doctor2.DoctorTheGame;

import java.io.File;
import java.util.Map;

import tms.social.Social;

public class DownloadHelper {

	public static final String APP_IMG_DIR = "/data/data/com.netease.doctor/files/imgCache/";

	public static final String APP_AUDIO_DIR = "/data/data/com.netease.doctor/files/audio/";

	/**
	 * Shared by every method and by the download thread; null until first built, after a failed
	 * construction, or after cancelDownload.
	 */
	public static FileDownloader loader;
	/**
	 * Passed to FileDownloader as its thread count.
	 */
	private final static int THREAD_NUM = 3;

	/**
	 * Filled together by initPath on first use and kept for the life of the process.
	 */
	public static String path;
	public static String version;
	public static String name;
	public static String pwd;

	
	
	/**
	 * Returns true when storage is not mounted or the loader cannot be built; an existing loader
	 * is first handed the current path through checkVersion before isSameVersion is read.
	 */
	public static boolean checkAudioVersion(){
		boolean isSameVersion = true;
		
		initPath();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (loader == null) {
				try {
					loader = new FileDownloader(DoctorTheGame.getApp(), path,
							Environment.getExternalStorageDirectory(),
							THREAD_NUM);
				} catch (Exception e) {
					loader = null;
				}
			} else {
				// 支持修改downloadpath
				// 增加一个方法检查是否是同一个url
				// 如果不是同一个 重新初始化loader
				loader.checkVersion(path, Environment
						.getExternalStorageDirectory());
			}
			
			if(loader!=null){
				isSameVersion = loader.isSameVersion();
			}
		} 
		
		return isSameVersion;
	}
	
	/**
	 * False when there is no active network.
	 */
	public static boolean isWifi() {
		 

		ConnectivityManager cm = (ConnectivityManager) DoctorTheGame
				.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI);

	}

	/**
	 * Adds up every value in the loader's load-data map, so values 100, 200 and 50 give 350; an
	 * empty map, unmounted storage or a failed loader give 0.
	 */
	public static int getCurrentSize() {
		int sum = 0;
		initPath();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (loader == null) {
				try {
					loader = new FileDownloader(DoctorTheGame.getApp(), path,
							Environment.getExternalStorageDirectory(),
							THREAD_NUM);
				} catch (Exception e) {
					loader = null;
				}
			}
			if (loader != null) {
				Map<Integer, Integer> map = loader.getLoadData();
				for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
					sum += entry.getValue();
				}
			}

		}
		return sum;
	}

	/**
	 * 0 when storage is unmounted or no loader could be built.
	 */
	public static int getTotalSize() {
		int sum = 0;
		initPath();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (loader == null) {
				try {
					loader = new FileDownloader(DoctorTheGame.getApp(), path,
							Environment.getExternalStorageDirectory(),
							THREAD_NUM);
				} catch (Exception e) {
					loader = null;
				}
			} 
			if(loader!=null){
				sum = loader.getFileSize();
			}

		}
		return sum;
	}

	/**
	 * Does nothing when storage is not mounted, so the caller gets no progress at all.
	 */
	public static void beginDownload() {
		initPath();

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			download(path, Environment.getExternalStorageDirectory());
		} 
	}
 

	
	
	
	/**
	 * Clearing the field makes the next query or download construct a new loader.
	 */
	public static void cancelDownload(){
		if(loader!=null){
			loader.stopDownload();
			loader = null;
		}
	}
	

	/**
	 * Runs on a new thread, so the caller never blocks; errors, a failed loader construction
	 * included, are only printed and no progress is reported for them.
	 */
	private static void download(final String path, final File savedir) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// cancelDownload may have cleared the shared loader, so it is rebuilt here.
					if (loader == null) {
						loader = new FileDownloader(DoctorTheGame.getApp(), path,
								savedir, THREAD_NUM);
					}
					// Progress already posted still reads this loader after a cancel clears the field.
					final FileDownloader current = loader;
					// 下载3个线程开始下载任务
					current.download(new DownloadProgressListener() {
						@Override
						public void onDownloadSize(final int size) {

							// 通知目标线程更新界面
							DoctorTheGame.getApp().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Social._downloadUpdate(size, current
											.getFileSize());
								}
							});

						}
					});
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();
	}

	/**
	 * Queries Social only while path is null; the returned array must hold at least four entries,
	 * read in the order path, name, pwd, version.
	 */
	private static void initPath() {
		if (path == null) {
			String[] info = Social._getDownloadInfo();
			path = info[0];
			name = info[1];
			pwd = info[2];
			version = info[3];
		}
	}

}
