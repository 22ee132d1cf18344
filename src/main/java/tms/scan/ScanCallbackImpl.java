/*
 * Passes each scan result string straight to ScanHelper.scanResult.
 */
package tms.scan;

import com.zbar.lib.CallbackInterface;

public class ScanCallbackImpl implements CallbackInterface {

	@Override
	public void scanResult(String s) {
		ScanHelper.scanResult(s);
	}

}
