/*
 * Starts the game under Robolectric and checks what the analytics SDK stores. One test calls every
 * event kind and advances the main looper to give stages and the role measurable times. It then
 * compares the decrypted rows that Rig reads back, field by field. A second test checks that clone
 * gives account and role objects apart from the shared ones.
 */
package com.netease.dega;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.dega.usual.SharedPreUtils;
import com.netease.doctor2.DoctorTheGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@After
	public void stop() {
		Rig.stop();
	}

	@Test
	public void eachEventStoresItsRowAndANonJsonEventIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<DoctorTheGame> game = Rig.startGame();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// A map is written as JSON, while a string must already be JSON, so "bad" is refused with
		// a log line and stores no row.
		DEGAEvent.onEvent("open", Collections.singletonMap("k", (Object) 1));
		DEGAEvent.onEvent("bad", "not json");
		DEGAEvent.onEvent("tap", "{\"x\":2}");
		DEGAItem.onPurchase("potion", "Potion", 7, 2, 10, 0, 90, 0);
		DEGAItem.onUseInStage("potion", "Potion", 7, 1, "s1");
		DEGAMission.onMissionUnlock("m1");
		DEGAMission.onAccept("m1");
		DEGAMission.onComplete("m1");
		DEGAMission.onFailed("m2", "timeout");
		DEGAStage.onStageBegin("s1", "");
		// The stage runs 3 s, the 60 s pause is left out, and 4 s more follow the resume, so its
		// complete and failed rows carry 7.
		main.idleFor(Duration.ofSeconds(3));
		game.pause();
		main.idleFor(Duration.ofSeconds(60));
		game.resume();
		main.idleFor(Duration.ofSeconds(4));
		DEGAStage.onStageComplete("s1", "");
		DEGAStage.onStageFailed("s1", "");
		DEGAVirtualCurrency.onCharge("alipay", "CNY", 6, 60, 0, 60, 0);
		DEGAVirtualCurrency.onYuanBaoUse("revive", 10, 0, 50, 0);
		// Level 3 before login shows in the Login row. The change to 5 gives an Upgrade row 3|5,
		// and the 9 s idle before logout gives online time 9 in the Logout row.
		DEGARole.role.setLevel(3);
		DEGARole.role.login(app);
		DEGARole.role.setLevel(5);
		main.idleFor(Duration.ofSeconds(9));
		DEGARole.role.logout(app);

		// 20 rows are the 16 expected below plus Device, Enter, a Quit for the pause and an Enter
		// for the resume. The session rows are dropped, and each row keeps its type and its fields
		// from the fourth on.
		List<String> rows = Rig.await(20).stream().filter(r -> !r[0].matches("Device|Enter|Quit"))
				.map(r -> r[0] + "|" + String.join("|", Arrays.copyOfRange(r, 3, r.length))).collect(toList());
		String mac = SharedPreUtils.getDeviceMac();
		assertEquals(Arrays.asList("CustomEvent|||0|open|{\"k\":1}", "CustomEvent|||0|tap|{\"x\":2}",
				"ItemBuy|||0|potion|Potion|7|2|10.0|0.0|90.0|0.0", "ItemUse|||0|potion|Potion|7|1|1|s1",
				"Mission|||0|m1|1|", "Mission|||0|m1|2|", "Mission|||0|m1|3|",
				"Mission|||0|m2|4|{\"cause\":\"timeout\"}", "Stage|||0|s1|2||0", "Stage|||0|s1|3||7", "Stage|||0|s1|4||7",
				"Pay|||0|alipay|CNY|6.0|60.0|0.0|60.0|0.0||||||", "YuanBaoUse|||0|revive|10.0|0.0|50.0|0.0",
				"Login|" + mac + "|||||3|", "Upgrade|||3|5", "Logout|" + mac + "|||||5|9"), rows);
		// The refused event leaves only this log line, not a row.
		assertTrue(ShadowLog.getLogsForTag("DEGA_SDK").stream()
				.anyMatch(l -> l.msg.equals("DEGAEvent.onEvent() Exception: values should be a json string.")));
	}

	@Test
	public void aClonedAccountOrRoleIsACopy() {
		DEGAAccount account = (DEGAAccount) DEGAAccount.account.clone();
		account.setAccountName("copy");
		assertNotEquals("copy", DEGAAccount.account.getAccountName());
		DEGARole role = (DEGARole) DEGARole.role.clone();
		role.setRoleName("copy");
		assertNotEquals("copy", DEGARole.role.getRoleName());
	}
}
