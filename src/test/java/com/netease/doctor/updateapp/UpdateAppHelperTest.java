/*
 * Drives the in-app update against a local PackServer serving a 30000-byte file, watching the
 * ProgressDialog the helper shows. The download runs off the main thread, so the tests alternate
 * between idling the main looper and sleeping until the dialog or the file reaches the expected
 * state. The file's location comes from the helper's private static path, read in setUp.
 */
package com.netease.doctor.updateapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.netease.doctor.download.PackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppHelperTest {
	private static final byte[] APK = PackServer.bytes(30000);
	private PackServer server;
	private File apk;

	@Before
	public void setUp() throws Exception {
		server = new PackServer();
		server.files.put("/doctor.apk", APK);
		PackServer.startGame();
		// Where the class put it when first loaded (storage differs per test here).
		Field path = UpdateAppHelper.class.getDeclaredField("apk_path");
		path.setAccessible(true);
		apk = new File((String) path.get(null), "doctor.apk");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ProgressDialog dialogSaying(String text) throws InterruptedException {
		// Polls up to 200 times at 25 ms, about five seconds, and idles the main looper each round
		// so posted dialog updates run. String.valueOf keeps a null message from throwing.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			if (dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains(text)) {
				return dialog;
			}
			Thread.sleep(25);
		}
		fail("no dialog saying " + text);
		// Never reached after fail; it only satisfies the return type.
		return null;
	}

	@Test
	public void updateDownloadsAndUnsignedApkIsDeletedNotInstalled() throws Exception {
		UpdateAppHelper.update_app(server.url("/doctor.apk"));
		// The test waits for the helper's completion message. By then the progress must be 100 and
		// the file must match the served bytes exactly.
		ProgressDialog dialog = dialogSaying("文件下载完成");
		assertEquals(100, dialog.getProgress());
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		Button install = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("安装", install.getText().toString());
		// Clicking the install button deletes the file and starts no activity, because the served
		// bytes are not a signed package.
		install.performClick();
		assertFalse(apk.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void failingUrlShowsTheErrorText() throws Exception {
		UpdateAppHelper.update_app(server.url("/gone.apk"));
		// A path the server does not have leads to a dialog whose message contains that path.
		dialogSaying("/gone.apk");
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		// Holding the server stalls the transfer partway. The loop below waits up to 500 rounds of
		// 10 ms for the first bytes of the partial file.
		server.hold = true;
		UpdateAppHelper.update_app(server.url("/doctor.apk"));
		for (int i = 0; i < 500 && apk.length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The neutral button cancels while the download runs, and the dialog must close.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		long part = apk.length();
		// After the server is released and 300 ms pass, the file length must be unchanged, showing
		// the transfer stopped. It must also lie strictly between zero and the full 30000 bytes.
		server.hold = false;
		Thread.sleep(300);
		assertEquals(part, apk.length());
		assertTrue(part > 0 && part < APK.length);
	}
}
