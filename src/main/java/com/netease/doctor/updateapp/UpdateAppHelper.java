/*
 * Downloads a new APK into a cache folder on external storage and offers to install it, showing
 * progress in a dialog. update_app builds the dialog on the UI thread. load_data then streams the
 * file on a worker thread and posts codes 0, 1, 2 or -1 to a main-looper Handler, which updates
 * the dialog. The dialog, the byte counts and the cancel flag are static and shared by both
 * threads. Installation goes ahead only when the downloaded archive has this app's package name
 * and signatures.
 */
package com.netease.doctor.updateapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.netease.doctor2.DoctorTheGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateAppHelper {
	private static ProgressDialog mpDialog;
	private static String apk_name = "/doctor.apk";
	private static String apk_path = Environment.getExternalStorageDirectory().getPath()+"/download_cache";
	/**
	 * Holds the server's content length, which is -1 when the server does not report one.
	 */
	private static long apk_size = 0;
	private static long apk_download_size = 0;
	/**
	 * Set by the dialog's cancel listener and read by both the download thread and the handler. It
	 * is reset at the start of every update_app call.
	 */
	private static boolean is_cancel_download = false;
	
	public static void update_app(String url)
	{
		File f = new File(apk_path);
		if(!f.exists()) {
			// mkdir creates only the last directory level.
			f.mkdir();
		}

		is_cancel_download = false;
	
		// Finds the icon by name at run time; getIdentifier returns 0 when no such drawable
		// exists.
		final int resID = DoctorTheGame.getApp().getResources().getIdentifier("ic_launcher_msg", "drawable", DoctorTheGame.getApp().getPackageName());
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            public void run() {
				mpDialog = new ProgressDialog(DoctorTheGame.getApp());
				mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mpDialog.setTitle("提示");
				mpDialog.setIcon(resID);
				mpDialog.setMessage("正在下载中，请稍后");
				mpDialog.setIndeterminate(false);
				mpDialog.setCancelable(true);
				//我想让点击窗口的外部区域时候不消除弹出框,所以设为false
				mpDialog.setCanceledOnTouchOutside(false);
				mpDialog.setProgress(0);                //这两句代码的作用是使得ProgressDialog长度从0开始变长
				mpDialog.incrementProgressBy(1);
				// At first this button only cancels; when the download completes, the handler
				// turns this same button into the install button.
				mpDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				mpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						is_cancel_download = true;
					}
				});
				mpDialog.show();
				
				// load_data returns at once because it only starts a worker thread, so the UI
				// thread is not blocked.
				load_data(url);
			}
        });
	}
	
	private static void load_data(final String apk_url) 
	{
		new Thread() {
			public void run(){
				try {
					URL url = new URL(apk_url);
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					InputStream in = con.getInputStream();
					apk_size = con.getContentLength();
					
					// Every download writes to the same path and overwrites the previous file.
					final File file = new File(apk_path + apk_name);   
					FileOutputStream out = new FileOutputStream(file);
					byte[] bytes = new byte[1024];
					int c;
					
					apk_download_size = 0;
					send_msg(0);
					// The cancel flag is checked before each chunk of up to 1024 bytes is written,
					// so the loop stops after at most one more read, and the partial file stays on
					// disk.
					while ((c = in.read(bytes)) != -1)
					{  
						if(is_cancel_download == true)
							break;
						out.write(bytes, 0, c);
						apk_download_size += c;
						// One message is posted per chunk, so a 1 MB file posts about a thousand
						// progress updates.
						send_msg(1);
					}
					in.close();
					out.close();
					con.disconnect();
					
					// A cancelled download sends no completion message.
					if(is_cancel_download == true)
						return;
					
					send_msg(2);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = -1;
					msg.getData().putString("error", e.toString());
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	private static final Handler  handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// After a cancel, every message is ignored, error reports included.
			if(!Thread.currentThread().isInterrupted() && !is_cancel_download) {
			
			switch (msg.what) {
			case 0: //初始化
			{
				mpDialog.setMax(100);
			}
			break;
			case 1: //更新进度条
			{
				// A server that gives no length (chunked, or 0) leaves the bar at 0.
				long percent = apk_size > 0 ? apk_download_size*100/apk_size : 0;
				// For example, 512000 of 2048000 bytes gives 512000*100/2048000 = 25. Doing the
				// multiplication in long keeps it from overflowing an int on large files.
				mpDialog.setProgress((int)percent);
			}
			break;
			
			case 2: //下载完成
			{
				mpDialog.setMessage("文件下载完成");
				Button btn = mpDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
				btn.setText("安装");
				// Replacing the button's View listener overrides the dialog's own click handling,
				// so the dialog stays open until cancel is called after install_app.
				btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	install_app();
                        mpDialog.cancel();
                    }
                });
			}
			break;
						
			case -1: //错误消息
			{
				Bundle bundle = msg.getData();
	            String err_desc = bundle.getString("error");
				mpDialog.setMessage(err_desc);
			}
			break;
			}
			}
			
			super.handleMessage(msg);
		}
	};
	
	private static void send_msg(int msg_type) {
		 // Messages carry only their type; the handler reads the sizes from the shared static
		 // fields.
		 Message msg =new Message();
		 msg.what = msg_type;
		 handler.sendMessage(msg);
	}
	
	private static void install_app() {
		File file=new File(apk_path + apk_name);
		if (!is_signed_like_app(file)) {
			// A file that fails the check is deleted and nothing is installed, and no message is
			// shown.
			file.delete();
			return;
		}
		Intent intent = new Intent();  
		//执行动作  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW); //安装
		//执行的数据类型   
		String type = "application/vnd.android.package-archive";  
		intent.setDataAndType(Uri.fromFile(file), type);//文件作为数据源   
		DoctorTheGame.getApp().startActivity(intent); 
	}
	
	private static boolean is_signed_like_app(File file) {
		try {
			PackageManager pm = DoctorTheGame.getApp().getPackageManager();
			String packageName = DoctorTheGame.getApp().getPackageName();
			// Reads the archive's package name and signatures without installing it; the result is
			// null for a file that cannot be parsed as a package.
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0)
				return false;
			if (!packageName.equals(archive.packageName))
				return false;
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the Signature arrays element by element, in order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
