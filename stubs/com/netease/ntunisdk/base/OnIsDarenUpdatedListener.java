/* Stand-in for the sign-in/pay/share SDK: whether the user manager has news. */
package com.netease.ntunisdk.base;

public interface OnIsDarenUpdatedListener {
	void isDarenUpdatedFinished(boolean updated);
}
