/* Stand-in for the sign-in/pay/share SDK: its answer that it has started. */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
	void finishInit(int code);
}
