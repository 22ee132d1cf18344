/* Stand-in for the sign-in/pay/share SDK: its login answer. */
package com.netease.ntunisdk.base;

public interface OnLoginDoneListener {
	int LOGIN_OK = 0;
	int LOGIN_CANCEL = 1;

	/** LOGIN_OK, LOGIN_CANCEL, or another code for a failure. */
	void loginDone(int code);
}
