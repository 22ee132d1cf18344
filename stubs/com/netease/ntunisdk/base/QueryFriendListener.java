/* Stand-in for the sign-in/pay/share SDK: its answers to the account and friend queries. */
package com.netease.ntunisdk.base;

import java.util.List;

public interface QueryFriendListener {
	void onQueryMyAccountFinished(AccountInfo me);
	void onQueryFriendListFinished(List<AccountInfo> friends);
}
