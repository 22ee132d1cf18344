/* Stand-in for the sign-in/pay/share SDK: its logout answer. */
package com.netease.ntunisdk.base;

public interface OnLogoutDoneListener {
	void logoutDone(int code);
}
