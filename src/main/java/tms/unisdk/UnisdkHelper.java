/*
 * Wraps the SdkMgr singleton for login, session, user info, orders and account features, and
 * reports login results back through Social. login needs initSuccess to be true; if the SDK
 * already holds a login with a non-empty SESSION it goes straight to loginSuccessed, otherwise it
 * starts the SDK login with ntLogin. loginSuccessed reads the login properties, turns nulls into
 * empty strings, maps the auth type name to a number and hands everything to Social.
 * gameLoginSuccessed stores the UIN and SESSION that hasLogin and login read later. initItems
 * fills DoctorTheGame.itemMap, which checkOrder reads for order descriptions.
 */
package tms.unisdk;

import android.util.Log;

import com.netease.doctor2.DoctorTheGame;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import tms.social.Social;
import tms.xconfutil.RMBItem;

public class UnisdkHelper
{
    /**
     * Gate for login: while false, login reports failure code 6 and does not call the SDK. Nothing
     * in this class sets it.
     */
    public static boolean initSuccess = false;

    //Check if user has login  
    public static boolean hasLogin()
    {
        String session = SdkMgr.getInst().getPropStr("SESSION");
        // Same test that login uses: the SDK must report a login and SESSION must be neither null
        // nor empty.
        return SdkMgr.getInst().hasLogin() && session != null && !"".equals(session);
    }

    //Login 
    public static void login()
    {
        String session = SdkMgr.getInst().getPropStr("SESSION");
        // Set before the init check, so it is recorded even when login fails with code 6.
        DoctorTheGame.lastAction = 2;
        if (initSuccess)
        {
            if (SdkMgr.getInst().hasLogin() && session != null && !"".equals(session))
            {
            	Log.e("doctor","loginSuccessed");
                loginSuccessed();
            }
            else
            {
            	Log.e("doctor","SdkMgr.getInst().ntLogin()");
            	SdkMgr.getInst().ntLogin();
            }
        }
        else
        {
            Social._unisdkLoginFailed(6); // SDK not initialized
        }
    }

    //Login callback
    public static void loginSuccessed()
    {
        String uid = SdkMgr.getInst().getPropStr("UIN");
        String session = SdkMgr.getInst().getPropStr("SESSION");
        String deviceId = SdkMgr.getInst().getPropStr("DEVICE_ID");
        String platform = SdkMgr.getInst().getPlatform();
        String channel = SdkMgr.getInst().getChannel();
        String appChannel = SdkMgr.getInst().getAppChannel();
        String authTypeName = SdkMgr.getInst().getAuthTypeName();
        String cpId = SdkMgr.getInst().getPropStr("CPID");

        // Null values become empty strings so Social._unisdkLoginSuccessed always gets strings for
        // these eight values.
        if (uid == null) uid = "";
        if (session == null) session = "";
        if (deviceId == null) deviceId = "";
        if (platform == null) platform = "";
        if (channel == null) channel = "";
        if (appChannel == null) appChannel = "";
        if (authTypeName == null) authTypeName = "";
        if (cpId == null) cpId = "";
        
        int authType = 0;
        // Order matters: "native" on the yixin channel is tested first and gets 3, the same as
        // weibo; any other native login gets 1 and guest gets 2. Unknown names keep 0. Example:
        // authTypeName "native" with channel "yixin" gives 3.
        if ("native".equals(authTypeName) && "yixin".equals(channel))
            authType = 3;
        else if ("native".equals(authTypeName))
            authType = 1;
        else if ("guest".equals(authTypeName))
            authType = 2;
        else if ("weibo".equals(authTypeName))
            authType = 3;

        Log.i("doctor", String.format("unisdk login success:channel=%s, appChannel=%s, authTypeName=%s, authType=%d, cpId=%s", channel, appChannel, authTypeName, authType, cpId));
        Social._unisdkLoginSuccessed(uid, session, deviceId, platform, channel, appChannel, authType, cpId);
    }

    //Logout
    public static void logout(boolean clearSession)
    {
        // The SDK logout always runs; SESSION is cleared only when clearSession is true, otherwise
        // the stored value remains for later hasLogin and login checks.
        SdkMgr.getInst().ntLogout();
        if (clearSession)
            SdkMgr.getInst().setPropStr("SESSION", null);
    }

    //Callback after game login
    public static void gameLoginSuccessed(String uid, String access_token)
    {
        // The game server's uid and token are stored as UIN and SESSION before the SDK is told, so
        // later hasLogin and loginSuccessed calls read these values.
        SdkMgr.getInst().setPropStr("UIN", uid);
        SdkMgr.getInst().setPropStr("SESSION", access_token);
        SdkMgr.getInst().ntGameLoginSuccess();
    }

    /**
     * Sets five user-info fields, then uploads them in one ntUpLoadUserInfo call; the level is
     * passed as a string like the rest.
     */
    public static void setInfo(String uid, String name, String level, String zoneId, String zoneName)
    {
        SdkMgr.getInst().setUserInfo("USERINFO_UID", uid);
        SdkMgr.getInst().setUserInfo("USERINFO_NAME", name);
        SdkMgr.getInst().setUserInfo("USERINFO_GRADE", level);
        SdkMgr.getInst().setUserInfo("USERINFO_HOSTID", zoneId);
        SdkMgr.getInst().setUserInfo("USERINFO_HOSTNAME", zoneName);
        SdkMgr.getInst().ntUpLoadUserInfo();
    }

    //Query my account
    public static void queryMyAccount()
    {
        SdkMgr.getInst().ntQueryMyAccount();
    }

    //Get friend list
    public static void queryFriendList()
    {
        SdkMgr.getInst().ntQueryFriendList();
    }

    /**
     * Declared native, so its body is in a native library; nothing in this class calls it.
     */
    private static native void payFinish(boolean success, String pId, String dealSeri, String payWay);
    
    /**
     * Builds a single-count order; a description is added only when productId was registered in
     * itemMap, for example by initItems.
     */
    public static void checkOrder(String uid, String orderNum, String productId, String sdkOrderId, String orderEtc)
    {
        OrderInfo order = new OrderInfo(productId);
        order.setOrderId(orderNum);
        order.setSdkOrderId(sdkOrderId);
        order.setOrderEtc(orderEtc);
        order.setCount(1);
        if (DoctorTheGame.itemMap.containsKey(productId))
        {
        	order.setOrderDesc(DoctorTheGame.itemMap.get(productId).name);
        }
        SdkMgr.getInst().ntCheckOrder(order);
    }

    //Init products
    public static void initItems(String itemstr)
    {
    	System.out.print(itemstr);
    	// itemstr must hold at least five '|'-separated fields, in RMBItem constructor order:
    	// number, text, number, number, text. The pipe is escaped because split takes a regex.
    	// Fewer fields throw ArrayIndexOutOfBoundsException, and a non-numeric first, third or
    	// fourth field throws NumberFormatException.
    	String[] item = itemstr.split("\\|");
    	RMBItem rit = new RMBItem(Integer.parseInt(item[0]), item[1], Integer.parseInt(item[2]), Integer.parseInt(item[3]), item[4]);
    	// A repeated pId replaces the earlier entry in itemMap.
    	DoctorTheGame.itemMap.put(rit.pId, rit);
    	// Registers the same product with the SDK, with a count of 1.
    	OrderInfo.regProduct(rit.pId, rit.name, rit.price, 1);
    }

    //Check if user has manager
    public static boolean hasUserManager()
    {
        return SdkMgr.getInst().hasFeature("FEATURE_HAS_MANAGER");
    }

    //Show user manager
    public static void showUserManager()
    {
        SdkMgr.getInst().ntOpenManager();
    }

    //Check if new information on user manager
    public static void checkNewOnUserManager()
    {
        SdkMgr.getInst().ntIsDarenUpdated();
    }

    //Guest bind
    public static void guestBind()
    {
        SdkMgr.getInst().ntGuestBind();
    }
    /**
     * Declared native; its body is in a native library.
     */
    public static native void needRelogin();
}
