/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service): an account it answers with. */
package com.netease.ntunisdk.base;

public class AccountInfo {
	public String getAccountId() { return ""; }
	public String getNickname() { return ""; }
	public String getIconUrl() { return ""; }
	public boolean isInGame() { return false; }
}
