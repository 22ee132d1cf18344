/* Stand-in for the QR scan library: the preview decoder. Asks the camera for frames while MyCamera
 * needs them, turns each (NV21, landscape) to portrait, reads a QR code in MyCamera's crop with
 * ZXing and hands its text to MyCamera.handleDecode. */
package com.zbar.lib.decode;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zbar.lib.MyCamera;
import com.zbar.lib.camera.CameraManager;

public class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {
	private final MyCamera camera;

	public CaptureActivityHandler(MyCamera camera) {
		super(Looper.getMainLooper());
		this.camera = camera;
		CameraManager.get().requestPreviewFrame(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera device) {
		obtainMessage(0, data).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		byte[] data = (byte[]) msg.obj;
		Point size = CameraManager.get().getCameraResolution();
		int width = size.x;
		int height = size.y;
		// Luminance turned a quarter clockwise: the crop is in portrait, height wide and width high.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - 1 - y] = data[y * width + x];
			}
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, camera.getX(),
				camera.getY(), camera.getCropWidth(), camera.getCropHeight(), false);
		try {
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			camera.handleDecode(text);
		} catch (ReaderException e) {
			if (camera.isNeedCapture()) {
				CameraManager.get().requestPreviewFrame(this);
			}
		}
	}
}
