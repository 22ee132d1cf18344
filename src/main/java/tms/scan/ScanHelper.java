/*
 * Holds at most one camera scanner in a static field. startScan and stopScan both post their work
 * to the app's UI thread, and each first closes and clears any existing camera, so starting twice
 * replaces the old scanner. Results reach native code through scanResult.
 */
package tms.scan;

import android.util.DisplayMetrics;

import com.netease.doctor2.DoctorTheGame;
import com.zbar.lib.MyCamera;

public class ScanHelper {

	private static MyCamera myCamera = null;
	
	public static MyCamera getMyCamera(){
		return myCamera;
	}
	
	/**
	 * this is for scan
	 */
	public static void startScan(){
		DoctorTheGame.getApp().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(myCamera != null){
					myCamera.close();
					myCamera = null;
				}
				DisplayMetrics dm = new DisplayMetrics();
				DoctorTheGame.getApp().getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The preview is square, each side 68% of screen width, truncated: a width of 1080
				// px gives 734.
				myCamera = new MyCamera(DoctorTheGame.getApp(),(int) (dm.widthPixels*0.68),
						(int) (dm.widthPixels*0.68),new ScanCallbackImpl());
				myCamera.show();
			}
		});
	}
	
	public static void stopScan(){
		DoctorTheGame.getApp().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(myCamera != null){
					myCamera.close();
					myCamera = null;
				}
			}
		});
	}
	
	/**
	 * Returns false until the UI-thread runnable in startScan has created the camera, and again
	 * after stopScan's runnable clears it.
	 */
	public static boolean isOpenCameraSuccess(){
		if(myCamera == null){
			return false;
		}
		return myCamera.isOpenCameraSuccess();
	}
	
	/**
	 * scan result's callback
	 * @param content
	 */
	public static native void scanResult(String content);
}
