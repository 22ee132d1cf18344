/* Stand-in for the native game library: gives ScanHelper's native methods a body that records each call
 * (NativeGame) and answers queries from settings (JVM system properties, see the README). */
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tms.scan.ScanHelper;

@Implements(ScanHelper.class)
public class ShadowScanHelper {
	@Implementation
	protected static void scanResult(String content) {
		NativeGame.record("ScanHelper.scanResult", content);
	}
}
