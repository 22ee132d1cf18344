/* Stand-in for the QR scan library: the device camera. */
package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
	private static CameraManager manager;
	public static void init(Context context) { if (manager == null) manager = new CameraManager(); }
	public static CameraManager get() { return manager; }
	public void openDriver(SurfaceHolder holder) throws IOException {}
	public Point getCameraResolution() { return new Point(); }
	public void stopPreview() {}
	public void closeDriver() {}
}
