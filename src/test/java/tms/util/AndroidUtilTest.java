/*
 * Robolectric tests for Android helpers: reading an asset as text, the SIM provider code taken
 * from the subscriber id, the native file output directory, and RMB items that XConfUtil takes
 * from the native side, which here is a system property.
 */
package tms.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tms.xconfutil.RMBItem;
import tms.xconfutil.XConfUtil;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void fileUtilReadsAnAssetAndGivesNullForAMissingOne() throws Exception {
		// Lines are joined with no separator, so readContent is expected to drop line breaks the
		// same way.
		String expected = new BufferedReader(new InputStreamReader(
				new FileInputStream("src/main/assets/degasdk_public_key.der"))).lines().collect(Collectors.joining());
		assertEquals(expected, FileUtil.readContent(app.getResources(), "degasdk_public_key.der"));
		// A missing asset gives null, not an exception.
		assertNull(FileUtil.readContent(app.getResources(), "missing.txt"));
	}

	@Test
	public void simCardProviderComesFromImsi() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefixes come in pairs sharing one provider code. An unknown prefix and a null id both
		// give 0.
		String[] imsis = {"460001234", "460071234", "460011234", "460061234", "460031234", "460051234", "310261234", null};
		int[] providers = {1, 1, 2, 2, 3, 3, 0, 0};
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(tm).setSubscriberId(imsis[i]);
			// The id is used as the failure message, naming the failing case.
			assertEquals(imsis[i], providers[i], new SIMCardInfo(app).getProviderInt());
		}
	}

	@Test
	public void ndkOutputDirIsTheGamesFilesDir() {
		// The expected directory is the files directory of this running activity, so the activity
		// must be set up before the call.
		Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		String dir = NdkFileUtil.getOutputDir();
		assertEquals(game.getFilesDir().getAbsolutePath(), dir);
		assertTrue(new java.io.File(dir).isDirectory());
	}

	@Test
	public void rmbItemsComeFromNativeSide() {
		// Rows are split by ';' and fields are uid|name|diamond|price|product id. The property is
		// cleared in finally so no other test sees it.
		System.setProperty("native.rmbItems", "7|Gems|60|6|p.gems;8|Box|300|30|p.box");
		try {
			RMBItem[] items = XConfUtil._getRMBItems();
			assertEquals(2, items.length);
			assertEquals(8, items[1].getUid());
			assertEquals("Box", items[1].name);
			assertEquals(300, items[1].diamond);
			assertEquals(30, items[1].price);
			assertEquals("p.box", items[1].pId);
		} finally {
			System.clearProperty("native.rmbItems");
		}
	}
}
