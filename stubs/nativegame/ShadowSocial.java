/* Stand-in for the native game library: gives Social's native methods a body that records each call
 * (NativeGame) and answers queries from settings (JVM system properties, see the README). */
package nativegame;

import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tms.social.Social;
import tms.social.yixin.Friend;

@Implements(Social.class)
public class ShadowSocial {
	@Implementation
	protected static void appFinished() {
		NativeGame.record("Social.appFinished");
	}

	@Implementation
	protected static void unisdkRelogin() {
		NativeGame.record("Social.unisdkRelogin");
	}

	@Implementation
	protected static void unisdkLoginSuccessed(String uid, String session, String deviceId, String platform, String channel, String appChannel, int authType, String cpId) {
		NativeGame.record("Social.unisdkLoginSuccessed", uid, session, deviceId, platform, channel, appChannel, authType, cpId);
	}

	@Implementation
	protected static void unisdkLoginFailed(int code) {
		NativeGame.record("Social.unisdkLoginFailed", code);
	}

	@Implementation
	protected static void showNewOnUserManager() {
		NativeGame.record("Social.showNewOnUserManager");
	}

	@Implementation
	protected static void hiddenNewOnUserManager() {
		NativeGame.record("Social.hiddenNewOnUserManager");
	}

	@Implementation
	protected static void unisdkLoginCancel() {
		NativeGame.record("Social.unisdkLoginCancel");
	}

	@Implementation
	protected static void userLogin(String yixinCode) {
		NativeGame.record("Social.userLogin", yixinCode);
	}

	@Implementation
	protected static void userLogout() {
		NativeGame.record("Social.userLogout");
	}

	@Implementation
	protected static void userList(long[] uid) {
		NativeGame.record("Social.userList", uid);
	}

	@Implementation
	protected static void initMyself(String uid, String name, String iconURL) {
		NativeGame.record("Social.initMyself", uid, name, iconURL);
	}

	@Implementation
	protected static void initFriendList(Friend[] friendArray) {
		NativeGame.record("Social.initFriendList", (Object) friendArray);
	}

	@Implementation
	protected static void initInvitedFriendList(Friend[] friendArray, int page, int totalPage) {
		NativeGame.record("Social.initInvitedFriendList", friendArray, page, totalPage);
	}

	@Implementation
	protected static void userInfo(long uid, String name, String icon) {
		NativeGame.record("Social.userInfo", uid, name, icon);
	}

	@Implementation
	protected static void postOk() {
		NativeGame.record("Social.postOk");
	}

	@Implementation
	protected static void postFail(int errCode) {
		NativeGame.record("Social.postFail", errCode);
	}

	@Implementation
	protected static void postRankRiseOk() {
		NativeGame.record("Social.postRankRiseOk");
	}

	@Implementation
	protected static void postRankRiseFail() {
		NativeGame.record("Social.postRankRiseFail");
	}

	@Implementation
	protected static void postRankRiseTellOk() {
		NativeGame.record("Social.postRankRiseTellOk");
	}

	@Implementation
	protected static void postRankRiseTellFail() {
		NativeGame.record("Social.postRankRiseTellFail");
	}

	@Implementation
	protected static void wechatOk() {
		NativeGame.record("Social.wechatOk");
	}

	@Implementation
	protected static void wechatFail(int errCode) {
		NativeGame.record("Social.wechatFail", errCode);
	}

	@Implementation
	protected static void wechatCancel() {
		NativeGame.record("Social.wechatCancel");
	}

	@Implementation
	protected static boolean isDebug() {
		NativeGame.record("Social.isDebug");
		return Boolean.getBoolean("native.debug");
	}

	@Implementation
	protected static String getGameUrl() {
		NativeGame.record("Social.getGameUrl");
		return System.getProperty("native.gameUrl", "");
	}

	@Implementation
	protected static String getChannel() {
		NativeGame.record("Social.getChannel");
		return System.getProperty("native.channel", "");
	}

	@Implementation
	protected static String getLoginType() {
		NativeGame.record("Social.getLoginType");
		return System.getProperty("native.loginType", "");
	}

	@Implementation
	protected static void setAndroidInfo(String versionName, String versionCode, String androidId, PackageManager pm, String uuid, int deviceWidth, int deviceHeight, String osName, String osVer, String mac, String appChannel, String model, String cpuName, int cpuCores, int cpuFreq, String network, String deviceToken, String pkg) {
		NativeGame.record("Social.setAndroidInfo", versionName, versionCode, androidId, pm, uuid, deviceWidth, deviceHeight, osName, osVer, mac, appChannel, model, cpuName, cpuCores, cpuFreq, network, deviceToken, pkg);
	}

	@Implementation
	protected static void setAndroidGpuName(String gpuName) {
		NativeGame.record("Social.setAndroidGpuName", gpuName);
	}

	@Implementation
	protected static String[] getHostAndPort() {
		NativeGame.record("Social.getHostAndPort");
		return new String[] {System.getProperty("native.host", "127.0.0.1"), System.getProperty("native.port", "")};
	}

	@Implementation
	protected static void downloadUpdate(int size, int total) {
		NativeGame.record("Social.downloadUpdate", size, total);
	}

	@Implementation
	protected static void downloadUnzip() {
		NativeGame.record("Social.downloadUnzip");
	}

	@Implementation
	protected static void downloadFinished() {
		NativeGame.record("Social.downloadFinished");
	}

	@Implementation
	protected static void downloadShow() {
		NativeGame.record("Social.downloadShow");
	}

	@Implementation
	protected static String[] getDownloadInfo() {
		NativeGame.record("Social.getDownloadInfo");
		return new String[] {System.getProperty("native.download.url", ""), System.getProperty("native.download.name", ""),
				System.getProperty("native.download.pwd", ""), System.getProperty("native.download.version", "")};
	}

	@Implementation
	protected static void showComment(String text) {
		NativeGame.record("Social.showComment", text);
	}

	@Implementation
	protected static void scheduleLoginFailed() {
		NativeGame.record("Social.scheduleLoginFailed");
	}

	@Implementation
	protected static void setBgmPause(boolean isPause) {
		NativeGame.record("Social.setBgmPause", isPause);
	}

	@Implementation
	protected static String getText(String key) {
		NativeGame.record("Social.getText", key);
		return System.getProperty("native.text." + key, "");
	}

	@Implementation
	protected static void setPushMsgVersion(int version) {
		NativeGame.record("Social.setPushMsgVersion", version);
		NativeGame.pushMsgVersion = version;
	}

	@Implementation
	protected static int getPushMsgVersion() {
		NativeGame.record("Social.getPushMsgVersion");
		return NativeGame.pushMsgVersion;
	}

	@Implementation
	protected static String getRMBItems() {
		NativeGame.record("Social.getRMBItems");
		return System.getProperty("native.rmbItems", "");
	}

	@Implementation
	protected static void payFinish(boolean isSuccess, String orderNum, String productId, String uin) {
		NativeGame.record("Social.payFinish", isSuccess, orderNum, productId, uin);
	}

	@Implementation
	protected static String getSharePkg() {
		NativeGame.record("Social.getSharePkg");
		return System.getProperty("native.sharePkg", "");
	}
}
