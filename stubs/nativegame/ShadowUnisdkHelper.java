/* Stand-in for the native game library: gives UnisdkHelper's native methods a body that records each call
 * (NativeGame) and answers queries from settings (JVM system properties, see the README). */
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tms.unisdk.UnisdkHelper;

@Implements(UnisdkHelper.class)
public class ShadowUnisdkHelper {
	@Implementation
	protected static void payFinish(boolean success, String pId, String dealSeri, String payWay) {
		NativeGame.record("UnisdkHelper.payFinish", success, pId, dealSeri, payWay);
	}

	@Implementation
	protected static void needRelogin() {
		NativeGame.record("UnisdkHelper.needRelogin");
	}
}
