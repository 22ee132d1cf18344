/* Stand-in for the QR scan library: the preview decoder. */
package com.zbar.lib.decode;

import android.os.Handler;

import com.zbar.lib.MyCamera;

public class CaptureActivityHandler extends Handler {
	public CaptureActivityHandler(MyCamera camera) {}
}
