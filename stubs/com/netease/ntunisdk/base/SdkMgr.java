/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service). */
package com.netease.ntunisdk.base;

public class SdkMgr {
	private static final SdkMgr inst = new SdkMgr();
	public static SdkMgr getInst() { return inst; }
	public void ntInit(android.content.Context context, OnFinishInitListener listener) {}
	public void setLoginListener(OnLoginDoneListener listener, int n) {}
	public void setLogoutListener(OnLogoutDoneListener listener, int n) {}
	public void setOrderCheckListener(OnOrderCheckListener listener, int n) {}
	public void setQueryFriendListener(QueryFriendListener listener, int n) {}
	public void setIsDarenUpdatedListener(OnIsDarenUpdatedListener listener, int n) {}
	public String getPropStr(String key) { return null; }
	public void setPropStr(String key, String value) {}
	public boolean hasLogin() { return false; }
	public void ntLogin() {}
	public void ntLogout() {}
	public String getPlatform() { return null; }
	public String getChannel() { return null; }
	public String getAppChannel() { return null; }
	public String getAuthTypeName() { return null; }
	public void ntGameLoginSuccess() {}
	public void setUserInfo(String key, String value) {}
	public void ntUpLoadUserInfo() {}
	public void ntQueryMyAccount() {}
	public void ntQueryFriendList() {}
	public void ntCheckOrder(OrderInfo order) {}
	public boolean hasFeature(String feature) { return false; }
	public void ntOpenManager() {}
	public void ntIsDarenUpdated() {}
	public void ntGuestBind() {}
	public boolean ntHasPlatform(String platform) { return false; }
	public void setShareListener(OnShareListener listener, int n) {}
	public void ntShare(ShareInfo info) {}
}
