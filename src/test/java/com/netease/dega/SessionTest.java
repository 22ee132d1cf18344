/*
 * Checks how a session starts, in fixed name order. First, calls made before anything initialises
 * the SDK are each refused with a log line. Then starting the game stores Device and Enter rows,
 * and a pause stores Quit. Those rows are also written to a log file on external storage.
 */
package com.netease.dega;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.doctor2.DoctorTheGame;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** In order: a_ runs before anything has initialised the SDK, b_ starts it. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest {

	@After
	public void stop() {
		Rig.stop();
	}

	@Test
	public void a_callsBeforeInitAreRefused() {
		DEGAEvent.onEvent("e", "{}");
		DEGAItem.onPurchase("t", "n", 1, 1, 1, 0, 0, 0);
		DEGAVirtualCurrency.onCharge("c", "CNY", 6, 60, 0, 60, 0);
		DEGAVirtualCurrency.onYuanBaoUse("r", 1, 0, 59, 0);
		// Each refusal logs the method name followed by "Exception: SDK not initialized.";
		// stripping that suffix leaves the four names in call order.
		assertEquals("DEGAEvent.onEvent() DEGAItem.onPurchase() DEGAVirtualCurrency.onCharge() "
				+ "DEGAVirtualCurrency.onYuanBaoUse() ", ShadowLog.getLogsForTag("DEGA_SDK").stream()
				.map(l -> l.msg.replace("Exception: SDK not initialized.", "")).collect(joining()));
	}

	@Test
	public void b_gameStartStoresDeviceAndEnterAndPauseStoresQuit() throws Exception {
		// A fixed model and operator let the Device row be matched: "sdk", and 46001 split into 01
		// and 460.
		ShadowBuild.setModel("sdk");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setNetworkOperator("46001");
		ActivityController<DoctorTheGame> game = Rig.startGame();
		// These 5 s of main looper time show as 5 at the end of the Quit row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		game.pause();
		String rows = Rig.await(3).stream().map(r -> String.join("|", r)).collect(joining("\n"));
		// f matches one delimiter and one field of any content.
		String f = "\\|[^|\n]*";
		assertTrue(rows, rows.matches("Device" + f + "\\|a1b2c3\\|sdk\\|Android(" + f + "){5}\\|01\\|460(" + f
				+ "){5}\\|1\\.0\nEnter" + f + "\\|a1b2c3" + f + "\\|\\|\\|\\|\\|0\\|\nQuit" + f + "\\|a1b2c3" + f
				+ "\\|\\|\\|\\|\\|0\\|5"));
		String text = new String(Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "_dega_doctor2.log").toPath()), "UTF-8");
		assertTrue(text, text.matches("(?s).*logType=Device,.*logType=Enter,.*"));
	}
}
