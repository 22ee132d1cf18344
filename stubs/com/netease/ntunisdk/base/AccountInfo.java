/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service): an account it answers with,
 * read from a setting entry "accountId|nickname|iconUrl|inGame" (inGame "1"; missing fields are empty). */
package com.netease.ntunisdk.base;

public class AccountInfo {
	private final String[] f;

	AccountInfo(String entry) {
		f = (entry + "|||").split("\\|", -1);
	}

	public String getAccountId() { return f[0]; }
	public String getNickname() { return f[1]; }
	public String getIconUrl() { return f[2]; }
	public boolean isInGame() { return "1".equals(f[3]); }
}
