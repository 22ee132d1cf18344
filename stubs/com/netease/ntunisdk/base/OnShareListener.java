/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service): the share answer. */
package com.netease.ntunisdk.base;

public interface OnShareListener {
	void onShareFinished(boolean ret);
}
