/*
 * Runs DownloadHelper against a local PackServer that holds a 40000-byte pack, named through the
 * native.download.url property. Storage is mounted and the game is started afresh for each test.
 * The tests cover a whole download reported to native code, a cancel resumed from saved progress,
 * a changed URL, unmounted storage, a missing file and the wifi check. NativeGame's recorded calls
 * show what reached native code.
 */
package com.netease.doctor.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.os.Looper;

import com.netease.doctor2.DoctorTheGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
	private static final byte[] PACK = PackServer.bytes(40000);
	private PackServer server;
	private ActivityController<DoctorTheGame> game;
	private File saved;

	@Before
	public void setUp() throws Exception {
		server = new PackServer();
		server.files.put("/audio/pack.zip", PACK);
		System.setProperty("native.download.url", server.url("/audio/pack.zip"));
		// path and loader are static, so clearing them keeps each test from seeing the last test's
		// pack or loader.
		DownloadHelper.path = null;
		DownloadHelper.loader = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = PackServer.startGame();
		saved = new File(Environment.getExternalStorageDirectory(), "pack.zip");
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("native.download.url");
	}

	/**
	 * Polls every 20 ms for up to 10 s and returns without failing, so the asserts after it
	 * decide.
	 */
	private void awaitSize(int size) throws InterruptedException {
		for (int i = 0; i < 500 && DownloadHelper.getCurrentSize() < size; i++) {
			Thread.sleep(20);
		}
	}

	/**
	 * True once the last downloadUpdate call passed total as both of its first two arguments, that
	 * is 40000 of 40000.
	 */
	private boolean reported(int total) {
		List<Object[]> calls = NativeGame.calls("Social.downloadUpdate");
		return !calls.isEmpty() && calls.get(calls.size() - 1)[0].equals(total) && calls.get(calls.size() - 1)[1].equals(total);
	}

	@Test
	public void packDownloadsWholeAndProgressReachesNativeOnResume() throws Exception {
		// false while the pack is not fully saved, true once all its bytes are.
		assertFalse(DownloadHelper.checkAudioVersion());
		assertEquals(PACK.length, DownloadHelper.getTotalSize());
		DownloadHelper.beginDownload();
		awaitSize(PACK.length);
		assertArrayEquals(PACK, Files.readAllBytes(saved.toPath()));
		assertTrue(DownloadHelper.checkAudioVersion());
		// Progress reaches native code on a resume, so the loop runs queued main looper work and
		// pauses and resumes until the final report arrives.
		for (int i = 0; i < 50 && !reported(PACK.length); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			game.pause().resume();
			Thread.sleep(100);
		}
		assertTrue(reported(PACK.length));
	}

	@Test
	public void cancelMidwayThenBeginFinishesFromSavedProgress() throws Exception {
		// Each response stalls after its first 1 KB chunk, which catches the download midway.
		server.hold = true;
		DownloadHelper.getTotalSize();
		DownloadHelper.beginDownload();
		awaitSize(1);
		// The cancel comes while progress is still queued for the UI thread.
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		DownloadHelper.cancelDownload();
		shadowOf(Looper.getMainLooper()).idle();
		// After the cancel, resumes must pass on no more progress, even once the server is
		// released and the threads send more.
		game.pause().resume();
		server.hold = false;
		Thread.sleep(300);
		int reports = NativeGame.calls("Social.downloadUpdate").size();
		shadowOf(Looper.getMainLooper()).idle();
		game.pause().resume();
		Thread.sleep(100);
		assertEquals(reports, NativeGame.calls("Social.downloadUpdate").size());
		int part = DownloadHelper.getCurrentSize();
		assertTrue(part > 0 && part < PACK.length);
		// Counting restarts so that the second begin's Range bytes must equal 40000 minus part, so
		// no byte already saved is fetched again.
		server.ranged.set(0);
		DownloadHelper.beginDownload();
		awaitSize(PACK.length);
		assertArrayEquals(PACK, Files.readAllBytes(saved.toPath()));
		assertEquals(PACK.length - part, server.ranged.get());
	}

	@Test
	public void changedUrlTakesTheNewFile() throws Exception {
		assertEquals(PACK.length, DownloadHelper.getTotalSize());
		server.files.put("/audio/pack2.zip", new byte[500]);
		System.setProperty("native.download.url", server.url("/audio/pack2.zip"));
		// Clearing path makes the helper read the new URL, so the 500-byte pack2 counts as not yet
		// saved and its size comes from a new HEAD.
		DownloadHelper.path = null;
		assertFalse(DownloadHelper.checkAudioVersion());
		assertEquals(500, DownloadHelper.getTotalSize());
	}

	@Test
	public void unmountedStorageFetchesNothing() throws Exception {
		// With storage unmounted, the helper reports the pack as current with size 0, and a begin
		// writes nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertTrue(DownloadHelper.checkAudioVersion());
		assertEquals(0, DownloadHelper.getTotalSize());
		DownloadHelper.beginDownload();
		Thread.sleep(300);
		assertFalse(saved.exists());
	}

	@Test
	public void missingPackFailsInsideTheDownloadThread() throws Exception {
		System.setProperty("native.download.url", server.url("/audio/gone.zip"));
		AtomicReference<Throwable> crash = new AtomicReference<>();
		// The 404 must be caught inside the download thread: no uncaught exception reaches this
		// handler, and loader stays null.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
		DownloadHelper.beginDownload();
		Thread.sleep(300);
		assertNull(crash.get());
		assertNull(DownloadHelper.loader);
	}

	@Test
	public void isWifiFollowsTheActiveNetwork() {
		ShadowConnectivityManager cm = shadowOf(game.get().getSystemService(ConnectivityManager.class));
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		assertTrue(DownloadHelper.isWifi());
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, State.CONNECTED));
		assertFalse(DownloadHelper.isWifi());
	}
}
