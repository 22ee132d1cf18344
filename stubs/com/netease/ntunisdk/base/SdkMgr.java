/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service): one instance that keeps a
 * property map and the user info, signs in and out, checks orders (unpaid unless a test paid them, see
 * OrderInfo), answers account, friend and user-manager queries, and shares. Each answer goes at once to
 * the listener set for it. What depends on the outside world comes from settings (JVM system
 * properties): sdk.platform (default "android"), sdk.channel, sdk.appChannel (default ""), sdk.cpId
 * (CPID, unset by default), sdk.authType (how ntLogin signs in, default "guest"), sdk.loginCode (what
 * ntLogin answers: 0 ok, 1 cancelled, other a failure; default 0), sdk.features and sdk.platforms
 * (comma-separated features and installed share platforms: Yixin, Weibo, Weixin), sdk.account and
 * sdk.friends (the account "id|nickname|iconUrl|inGame" and ';'-separated friends; default none),
 * sdk.darenUpdated ("true": the user manager has news until it is opened). */
package com.netease.ntunisdk.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkMgr {
	private static final SdkMgr inst = new SdkMgr();
	public static SdkMgr getInst() { return inst; }

	private final Map<String, String> props = new HashMap<String, String>();
	private final Map<String, String> userInfo = new HashMap<String, String>();
	private final Map<String, String> uploadedUserInfo = new HashMap<String, String>();
	private final String deviceId = UUID.randomUUID().toString();
	/** How the current login signed in; null while nobody is logged in. */
	private String authType;
	private boolean managerOpened;
	private ShareInfo lastShare;
	private OnLoginDoneListener loginListener;
	private OnLogoutDoneListener logoutListener;
	private OnOrderCheckListener orderCheckListener;
	private QueryFriendListener queryFriendListener;
	private OnIsDarenUpdatedListener darenListener;
	private OnShareListener shareListener;

	public void ntInit(android.content.Context context, OnFinishInitListener listener) {
		props.put("CPID", System.getProperty("sdk.cpId"));
		listener.finishInit(0);
	}
	public void setLoginListener(OnLoginDoneListener listener, int n) { loginListener = listener; }
	public void setLogoutListener(OnLogoutDoneListener listener, int n) { logoutListener = listener; }
	public void setOrderCheckListener(OnOrderCheckListener listener, int n) { orderCheckListener = listener; }
	public void setQueryFriendListener(QueryFriendListener listener, int n) { queryFriendListener = listener; }
	public void setIsDarenUpdatedListener(OnIsDarenUpdatedListener listener, int n) { darenListener = listener; }
	public void setShareListener(OnShareListener listener, int n) { shareListener = listener; }

	public String getPropStr(String key) { return props.get(key); }
	public void setPropStr(String key, String value) { props.put(key, value); }
	public boolean hasLogin() { return authType != null; }

	/** Signs in as sdk.authType says with a new UIN and SESSION, unless sdk.loginCode answers otherwise. */
	public void ntLogin() {
		int code = Integer.getInteger("sdk.loginCode", OnLoginDoneListener.LOGIN_OK);
		if (code == OnLoginDoneListener.LOGIN_OK) {
			authType = System.getProperty("sdk.authType", "guest");
			props.put("UIN", UUID.randomUUID().toString());
			props.put("SESSION", UUID.randomUUID().toString());
			props.put("DEVICE_ID", deviceId);
		}
		loginListener.loginDone(code);
	}
	public void ntLogout() {
		authType = null;
		logoutListener.logoutDone(0);
	}
	/** The game's UIN and SESSION (set by the game before this call) stay in the property map. */
	public void ntGameLoginSuccess() {}
	/** A guest login becomes a login with the SDK's own account ("native"), answered as a login. */
	public void ntGuestBind() {
		if ("guest".equals(authType)) {
			authType = "native";
			loginListener.loginDone(OnLoginDoneListener.LOGIN_OK);
		}
	}
	public String getPlatform() { return System.getProperty("sdk.platform", "android"); }
	public String getChannel() { return System.getProperty("sdk.channel", ""); }
	public String getAppChannel() { return System.getProperty("sdk.appChannel", ""); }
	public String getAuthTypeName() { return authType; }

	public void setUserInfo(String key, String value) { userInfo.put(key, value); }
	public void ntUpLoadUserInfo() { uploadedUserInfo.putAll(userInfo); }
	/** What ntUpLoadUserInfo has sent. */
	public Map<String, String> getUploadedUserInfo() { return uploadedUserInfo; }

	public void ntQueryMyAccount() {
		queryFriendListener.onQueryMyAccountFinished(new AccountInfo(System.getProperty("sdk.account", "")));
	}
	public void ntQueryFriendList() {
		List<AccountInfo> friends = new ArrayList<AccountInfo>();
		for (String entry : System.getProperty("sdk.friends", "").split(";")) {
			if (!entry.isEmpty()) friends.add(new AccountInfo(entry));
		}
		queryFriendListener.onQueryFriendListFinished(friends);
	}

	public void ntCheckOrder(OrderInfo order) {
		order.paid = OrderInfo.products.containsKey(order.getProductId()) && OrderInfo.paidOrders.contains(order.getOrderId());
		orderCheckListener.orderCheckDone(order);
	}

	public boolean hasFeature(String feature) { return listed("sdk.features", feature); }
	public void ntOpenManager() { managerOpened = true; }
	public void ntIsDarenUpdated() { darenListener.isDarenUpdatedFinished(!managerOpened && Boolean.getBoolean("sdk.darenUpdated")); }

	public boolean ntHasPlatform(String platform) { return listed("sdk.platforms", platform); }
	/** Sends the share; it finishes well when its channel's platform is installed. */
	public void ntShare(ShareInfo info) {
		lastShare = info;
		String platform = info.channel == 100 ? "Weibo" : info.channel == 104 ? "Yixin" : info.channel == 101 || info.channel == 102 ? "Weixin" : "";
		shareListener.onShareFinished(ntHasPlatform(platform));
	}
	/** What ntShare sent last. */
	public ShareInfo getLastShare() { return lastShare; }

	private static boolean listed(String setting, String name) {
		return Arrays.asList(System.getProperty(setting, "").split("\\s*,\\s*")).contains(name);
	}
}
