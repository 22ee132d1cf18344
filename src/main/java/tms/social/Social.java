/*
 * Bridges platform and SDK events to native game code. Most public underscore methods do not call
 * native code themselves. Instead they capture their arguments in a Runnable that calls the
 * matching private native method and append it to _resume_cmds. Nothing in that queue runs until
 * handleResumes posts each entry, oldest first, to the app's GL thread. The getters,
 * _setAndroidInfo, _setPushMsgVersion and _payFinish call native code at once on the caller's
 * thread instead.
 */
package tms.social;

import android.content.pm.PackageManager;
import android.util.Log;

import com.netease.doctor2.DoctorTheGame;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.ArrayList;
import java.util.List;

import tms.social.yixin.Friend;

public class Social {

    /**
     * Holds pending native calls in the order they were queued. Entries stay here unrun until
     * handleResumes removes them, so events that arrive before then are delivered later rather
     * than lost.
     */
    private static final List<Runnable> _resume_cmds = new ArrayList<Runnable>();

    private native static void appFinished();
    /**
     * Queues the native appFinished call and returns at once, before native code has seen the
     * event, as the other queuing wrappers also do.
     */
    public static void _appFinished() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                appFinished();
            }
        });
    }

    private native static void unisdkRelogin();
    public static void _unisdkRelogin() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                unisdkRelogin();
            }
        });
    }

    private native static void unisdkLoginSuccessed(String uid, String session, String deviceId, String platform, String channel, String appChannel, int authType, String cpId);
    /**
     * All eight login values, authType included, are captured when this is called and passed
     * unchanged when the queued call runs.
     */
    public static void _unisdkLoginSuccessed(final String uid, final String session, final String deviceId, final String platform, final String channel, final String appChannel, final int authType, final String cpId) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                unisdkLoginSuccessed(uid, session, deviceId, platform, channel, appChannel, authType, cpId);
            }
        });
    }

    private native static void unisdkLoginFailed(int code);
    /**
     * The failure code is captured now and passed unchanged to native code when the queue is
     * drained.
     */
    public static void _unisdkLoginFailed(final int code) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                unisdkLoginFailed(code);
            }
        });
    }

    private native static void showNewOnUserManager();
    public static void _showNewOnUserManager() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                showNewOnUserManager();
            }
        });
    }

    private native static void hiddenNewOnUserManager();
    public static void _hiddenNewOnUserManager() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                hiddenNewOnUserManager();
            }
        });
    }

    private native static void unisdkLoginCancel();
    public static void _unisdkLoginCancel() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                unisdkLoginCancel();
            }
        });
    }

    private native static void userLogin(String yixinCode);
    /**
     * The code string is captured now; a later call queues a second login rather than replacing
     * this one.
     */
    public static void _userLogin(final String yixinCode) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                userLogin(yixinCode);
            }
        });
    }

    private native static void userLogout();
    public static void _userLogout() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                userLogout();
            }
        });
    }

    private native static void userList(long[] uid);
    /**
     * Only the array reference is captured, not a copy, so any writes to the array before
     * handleResumes runs are what native code receives.
     */
    public static void _userList(final long[] uid) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                userList(uid);
            }
        });
    }
    
    private native static void initMyself(String uid, String name, String iconURL);
    public static void _initMyself(final String uid, final String name, final String iconURL){
    	_resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                initMyself(uid, name, iconURL);
            }
        });
    }
    
    private native static void initFriendList(Friend[] friendArray);
    /**
     * Works like _userList: the Friend array is shared, not copied, until the queued call runs.
     */
    public static void _initFriendList(final Friend[] friendArray){
    	_resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                initFriendList(friendArray);
            }
        });
    }
    
    private native static void initInvitedFriendList(Friend[] friendArray, int page, int totalPage);
    /**
     * page and totalPage are captured alongside the array and passed unchanged.
     */
    public static void _initInvitedFriendList(final Friend[] friendArray, final int page, final int totalPage){
    	_resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                initInvitedFriendList(friendArray, page, totalPage);
            }
        });
    }

    private native static void userInfo(long uid, String name, String icon);
    /**
     * uid is a long here, while _initMyself takes its uid as a String.
     */
    public static void _userInfo(final long uid, final String name, final String icon) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                userInfo(uid, name, icon);
            }
        });
    }

    private native static void postOk();
    public static void _postOk() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                postOk();
            }
        });
    }

    private native static void postFail(int errCode);
    /**
     * errCode is captured now and reaches native postFail only after the next handleResumes.
     */
    public static void _postFail(final int errCode) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                postFail(errCode);
            }
        });
    }

    private native static void postRankRiseOk();
    public static void _postRankRiseOk() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                postRankRiseOk();
            }
        });
    }

    private native static void postRankRiseFail();
    public static void _postRankRiseFail() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                postRankRiseFail();
            }
        });
    }

    private native static void postRankRiseTellOk();
    public static void _postRankRiseTellOk() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                postRankRiseTellOk();
            }
        });
    }

    private native static void postRankRiseTellFail();
    public static void _postRankRiseTellFail() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                postRankRiseTellFail();
            }
        });
    }

    private native static void wechatOk();
    public static void _wechatOk() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                wechatOk();
            }
        });
    }

    private native static void wechatFail(int errCode);
    public static void _wechatFail(final int errCode) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                wechatFail(errCode);
            }
        });
    }

    private native static void wechatCancel();
    public static void _wechatCancel() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                wechatCancel();
            }
        });
    }

    private native static boolean isDebug();
    /**
     * Not queued: the answer comes synchronously on the caller's thread, so it does not wait for
     * handleResumes.
     */
    public static boolean _isDebug() {
        return isDebug();
    }

    private native static String getGameUrl();
    public static String _getGameUrl() {
        return getGameUrl();
    }

    private native static String getChannel();
    public static String _getChannel() {
        return getChannel();
    }

    private native static String getLoginType();
    public static String _getLoginType() { return getLoginType(); }

    private native static void setAndroidInfo(String versionName, String versionCode, String androidId, PackageManager pm, String uuid, int deviceWidth, int deviceHeight, String osName, String osVer, String mac, String appChannel, String model, String cpuName, int cpuCores, int cpuFreq, String network, String deviceToken, String pkg);
    /**
     * Unlike most setters here, this one is not queued: all eighteen values reach native code
     * immediately, on the calling thread.
     */
    public static void _setAndroidInfo(final String versionName, final String versionCode, final String androidId, final PackageManager pm, final String uuid, final int deviceWidth, final int deviceHeight, final String osName, final String osVer, final String mac, final String appChannel, final String model, final String cpuName, final int cpuCores, final int cpuFreq, final String network, final String deviceToken, final String pkg){
    	setAndroidInfo(versionName, versionCode, androidId,  pm,uuid, deviceWidth, deviceHeight, osName, osVer, mac, appChannel, model, cpuName, cpuCores, cpuFreq, network, deviceToken, pkg);
    }
    
    private native static void setAndroidGpuName(String gpuName);
    /**
     * The GPU name, by contrast, is queued, so native code receives it only at the next
     * handleResumes, after anything already waiting.
     */
    public static void _setAndroidGpuName(final String gpuName) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                setAndroidGpuName(gpuName);
            }
        });
    }

    /**
     * Drains the whole queue, including entries added on this thread while it runs, and returns
     * once every entry has been handed to runOnGLThread.
     */
    public static void handleResumes() {
        DoctorTheGame app = DoctorTheGame.getApp();
        while (!_resume_cmds.isEmpty()) {
            // remove(0) takes the oldest entry, so calls keep their queued order: if _userLogin
            // and then _userList were called, userLogin is posted first.
            Runnable r = _resume_cmds.remove(0);
            // A null entry is dropped without being posted.
            if (r != null) app.runOnGLThread(r);
        }
    }

    private native static String[] getHostAndPort();
    public static String[] _getHostAndPort() {
        return getHostAndPort();
    }

    private native static void downloadUpdate(int size, int total);
    /**
     * Each progress report queues its own Runnable, so ten calls before a drain deliver ten native
     * calls, in order.
     */
    public static void _downloadUpdate(final int size, final int total) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                downloadUpdate(size, total);
            }
        });
    }
    private native static void downloadUnzip();
    public static void _downloadUnzip() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                downloadUnzip();
            }
        });
    }
    private native static void downloadFinished();
    public static void _downloadFinished() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                downloadFinished();
            }
        });
    }
    private native static void downloadShow();
    public static void _downloadShow() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                downloadShow();
            }
        });
    }
    private native static String[] getDownloadInfo();
    public static String[] _getDownloadInfo() {
        return getDownloadInfo();
    }

    private native static void showComment(String text);
    /**
     * The argument named full is passed on as the native text parameter.
     */
    public static void _showComment(final String full) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                showComment(full);
            }
        });
    }

    private native static void scheduleLoginFailed();
    public static void _scheduleLoginFailed() {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                scheduleLoginFailed();
            }
        });
    }

    private native static void setBgmPause(boolean isPause);
    /**
     * The pause flag is captured as a value, so a later call with the opposite flag queues a
     * second call and native code sees both, in order.
     */
    public static void _setBgmPause(final boolean isPause) {
        _resume_cmds.add(new Runnable() {
            @Override
            public void run() {
                setBgmPause(isPause);
            }
        });
    }

    private native static String getText(String key);
    public static String _getText(String key){
        return getText(key);
    }

    private native static void setPushMsgVersion(int version);
    /**
     * Direct call: the version reaches native code before this returns, unlike the queued setters.
     */
    public static void _setPushMsgVersion(int version){
        setPushMsgVersion(version);
    }

    private native static int getPushMsgVersion();
    public static int _getPushMsgVersion(){
        return getPushMsgVersion();
    }

    private native static String getRMBItems();
    public static String _getRMBItems(){
        // The native string is echoed to standard output with no trailing newline, then returned
        // unchanged.
        String temp = getRMBItems();
        System.out.print(temp);
        return temp;
    }

    private native static void payFinish(boolean isSuccess, String orderNum, String productId, String uin);
    /**
     * UIN is read from the SDK's property store at call time and passed as the fourth native
     * argument. An exception from that lookup or from payFinish is logged under tag uniSdk and not
     * rethrown, so the caller cannot tell that the call failed.
     */
    public static void _payFinish(boolean isSuccess, String orderNum, String productId){
        try{
            payFinish(isSuccess, orderNum, productId, SdkMgr.getInst().getPropStr("UIN"));
        }catch (Exception e){
            Log.e("uniSdk", String.format("pay error %s", e));
        }
    }

    private native static String getSharePkg();
    /**
     * Returns whatever native getSharePkg gives, computed on the caller's thread.
     */
    public static String _getSharePkg(){
        return getSharePkg();
    }
}
