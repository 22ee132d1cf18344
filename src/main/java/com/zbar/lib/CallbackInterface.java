/*
 * Carries the decoded text of a scan from the camera preview to its caller.
 */
package com.zbar.lib;

public interface CallbackInterface {
    void scanResult(String result);
}
