package tms.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.doctor2.DoctorTheGame;
import com.zbar.lib.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class ScanTest {

	@Test
	public void scannedCodeReachesNativeCodeAndStopClosesTheCamera() throws Exception {
		assertFalse(ScanHelper.isOpenCameraSuccess());
		SurfaceView preview = scan(true);
		// The side length follows from the screen fixed by @Config above, so other qualifiers give
		// another size.
		assertEquals(734, preview.getLayoutParams().width);
		assertEquals(734, preview.getLayoutParams().height);
		assertTrue(ScanHelper.isOpenCameraSuccess());
		ShadowCamera camera = camera();
		assertTrue(camera.isPreviewing());
		assertSame(preview.getHolder(), camera.getPreviewDisplay());

		camera.invokePreviewCallback(frame("doctor:42"));
		// The result goes through the main looper, so the looper is idled before the native call
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new Object[] {"doctor:42"}, NativeGame.await("ScanHelper.scanResult", 0));

		ScanHelper.stopScan();
		assertTrue(camera.isReleased());
		assertFalse(ScanHelper.isOpenCameraSuccess());
	}

	@Test
	public void frameWithoutCodeDeliversNothingAndStopAfterThePreviewSurfaceIsGoneClosesTheCamera() throws Exception {
		SurfaceView preview = scan(true);
		ShadowCamera camera = camera();
		camera.invokePreviewCallback(frame(null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NativeGame.calls("ScanHelper.scanResult").isEmpty());
		// The game paused: the preview's surface is destroyed and gives no canvas.
		ReflectionHelpers.setField(shadowOf(preview), "fakeSurfaceHolder", new ShadowSurfaceView.FakeSurfaceHolder());
		ScanHelper.stopScan();
		assertTrue(camera.isReleased());
	}

	@Test
	public void deviceWithoutBackCameraFailsToOpen() {
		scan(false);
		assertFalse(ScanHelper.isOpenCameraSuccess());
		// This call must not throw, although no camera was opened.
		ScanHelper.stopScan();
	}

	/** Starts the scan on the game, then the device creates the preview's surface. */
	private static SurfaceView scan(boolean backCamera) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// clearCameraInfo drops cameras that an earlier test added, so with backCamera false the
		// device has none.
		ShadowCamera.clearCameraInfo();
		if (backCamera) {
			Camera.CameraInfo back = new Camera.CameraInfo();
			back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
			ShadowCamera.addCameraInfo(0, back);
		}
		NativeGame.clear();
		DoctorTheGame game = Robolectric.buildActivity(DoctorTheGame.class).setup().get();
		// startScan's work is queued on the main looper, and idling runs it so the preview is in
		// the content view.
		ScanHelper.startScan();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = game.findViewById(android.R.id.content);
		// The preview is expected to be the content view's last child.
		SurfaceView preview = (SurfaceView) content.getChildAt(content.getChildCount() - 1);
		// Robolectric's holder has no canvas (lockCanvas() is null) and a shadow of SurfaceView in stubs/
		// breaks Robolectric's View shadows, so the device's surface is stood in for here.
		ShadowSurfaceView shadow = shadowOf(preview);
		ShadowSurfaceView.FakeSurfaceHolder surface = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
			}
		};
		// The preview's callbacks move to the new holder and learn that the surface exists. This
		// is when the camera opens, as the first test asserts right after scan returns.
		for (SurfaceHolder.Callback callback : shadow.getFakeSurfaceHolder().getCallbacks()) {
			surface.addCallback(callback);
			callback.surfaceCreated(surface);
		}
		// Swapping the holder makes preview.getHolder() return it, which the first test matches
		// against the camera's preview display.
		ReflectionHelpers.setField(shadow, "fakeSurfaceHolder", surface);
		return preview;
	}

	private static ShadowCamera camera() {
		// CameraManager keeps the camera in a private field, which is read by reflection.
		return shadowOf((Camera) ReflectionHelpers.getField(CameraManager.get(), "camera"));
	}

	/** An NV21 frame of ShadowCamera's preview size (640 x 480), white, with a QR code of text if any. */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds a full 640 x 480 luminance plane followed by half as many chroma bytes:
		// 307200 + 153600 = 460800.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (code.get(x, y)) {
						// Only the luminance plane is drawn. The offsets 170 and 90 centre the
						// 300-pixel code, since (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90.
						frame[(y + 90) * 640 + x + 170] = 0;
					}
				}
			}
		}
		return frame;
	}
}
