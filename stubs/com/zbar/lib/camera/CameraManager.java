/* Stand-in for the QR scan library: the device camera. Opens the first back-facing camera the device
 * lists (android.hardware.Camera), shows its preview on the given holder and hands out its frames. */
package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
	private static CameraManager manager;
	private Camera camera;
	private Point resolution;

	public static void init(Context context) { if (manager == null) manager = new CameraManager(); }

	public static CameraManager get() { return manager; }

	public void openDriver(SurfaceHolder holder) throws IOException {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; camera == null && id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				camera = Camera.open(id);
			}
		}
		if (camera == null) {
			throw new IOException("no back-facing camera");
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		resolution = new Point(size.width, size.height);
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	/** The preview frame size: x is its width, y its height. */
	public Point getCameraResolution() { return resolution; }

	/** The camera hands the next preview frame to callback; nothing once the driver is closed. */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
