/*
 * Checks the upload of stored rows. While the server answers 500 the rows stay pending; once it
 * answers 200 they are removed. Each GET stays within 2000 characters, so the 10 rows need more
 * than one request.
 */
package com.netease.dega.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.dega.DEGAEvent;
import com.netease.dega.Rig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	@After
	public void stop() {
		Rig.stop();
	}

	@Test
	public void rowsGoUpInGetsOfAtMost2000CharsAndStayPendingUntilAnOk() throws Exception {
		Rig.startGame();
		// The sender thread's next pass is a minute away: end it, so only the sends below go out.
		HttpUtils.interruptHttpThread();
		HttpUtils.messageSenderThread.join(10000);
		for (int i = 0; i < 8; i++) {
			DEGAEvent.onEvent("e" + i);
		}
		// 10 rows are the 8 events plus the Device and Enter rows from the game's start.
		Rig.await(10);
		Rig.until(() -> Rig.count(true) == 10);
		Rig.uris.clear();

		HttpUtils.sendDataToServer();
		Rig.until(() -> Rig.count(true) == 10);
		List<String> failed = new ArrayList<>(Rig.uris);
		Rig.uris.clear();
		Rig.code = 200;
		HttpUtils.sendDataToServer();
		Rig.until(() -> Rig.count(false) == 0);

		assertEquals(0, Rig.count(false));
		for (List<String> sent : Arrays.asList(failed, Rig.uris)) {
			assertTrue(sent.size() > 1);
			int rows = 0;
			for (String url : sent) {
				assertTrue(url, url.startsWith("http://applog.example/query?v=[doctor2][netease][android_1.0.2]")
						&& url.length() <= 2000);
				// Rows in a URL are joined by %02, so splitting counts them; each batch must cover
				// all 10 rows.
				rows += url.split("%02").length;
			}
			assertEquals(10, rows);
		}

		// The ended sender thread starts anew, and its first pass sends what is stored.
		DEGAEvent.onEvent("e8");
		Rig.await(1);
		// A sender thread made anew sends the one stored row on its first pass.
		HttpUtils.createHttpThread();
		Rig.until(() -> Rig.count(false) == 0);
		assertEquals(0, Rig.count(false));
	}
}
