/* Stand-in for the native game library: gives XConfUtil's native methods a body that records each call
 * (NativeGame) and answers queries from settings (JVM system properties, see the README). */
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tms.xconfutil.RMBItem;
import tms.xconfutil.XConfUtil;

@Implements(XConfUtil.class)
public class ShadowXConfUtil {
	@Implementation
	protected static RMBItem[] getRMBItems() {
		NativeGame.record("XConfUtil.getRMBItems");
		return NativeGame.rmbItems();
	}
}
