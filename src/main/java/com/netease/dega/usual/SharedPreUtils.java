/*
 * Keeps SDK identifiers and timestamps in one private SharedPreferences file named "_dega_pre".
 * Every getter and setter goes through the static sharedPre field, which init fills from a
 * Context. String getters return "" when a key is missing, and setters commit each value at once.
 */
package com.netease.dega.usual;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.dega.DataEaseGA;

public final class SharedPreUtils {

    private static final String INIT_KEY = "pref.init.key";
    private static final String ACCOUNT_ID_KEY = "pref.accountid.key";
    private static final String ACCOUNT_GAME_KEY = "pref.accountgame.key";
    private static final String ROLE_ID_KEY = "pref.roleid.key";
    
    private static final String PREFS_NAME = "_dega_pre";
    
    private static final String SESSION_END_KEY="pref.session.end.key";
    private static final String DEVICE_UDID_KEY = "pref.device.udid.key";
    private static final String DEVICE_MAC_KEY = "pref.device.mac.key";
    private static final String DEVICE_IDFA_KEY = "pref.device.idfa.key";
    /**
     * Stays null until init runs. Every accessor dereferences it, so calling any of them before
     * init throws NullPointerException.
     */
    private static SharedPreferences sharedPre = null;
    
    public static final void init(Context context){
        sharedPre = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * The key is the account id followed by ACCOUNT_GAME_KEY. For example, account "42" reads
     * "42pref.accountgame.key", so each account has its own entry. Nothing in this class writes
     * that key.
     */
    public static String getGameServer(String accountId){
        return getString(sharedPre, accountId + ACCOUNT_GAME_KEY, "");
    }
    
    public static String getAccountId(){
        return getString(sharedPre, ACCOUNT_ID_KEY, "");
    }
    
    public static void setAccountId(String accountId){
        putString(sharedPre, ACCOUNT_ID_KEY, accountId);
    }
    
    public static String getDeviceUDID(){
        return getString(sharedPre, DEVICE_UDID_KEY, "");
    }
    
    public static void setDeviceUDID(String deviceUDID){
        putString(sharedPre, DEVICE_UDID_KEY, deviceUDID);
    }
    
    public static String getDeviceMac(){
        return getString(sharedPre, DEVICE_MAC_KEY, "");
    }
    
    public static void setDeviceMac(String deviceMac){
        putString(sharedPre, DEVICE_MAC_KEY,deviceMac);
    }
    
    public static String getIdfa(){
        return getString(sharedPre, DEVICE_IDFA_KEY, "");
    }
    
    public static void setIdfa(String idfa){
        putString(sharedPre, DEVICE_IDFA_KEY, idfa);    
    }
    
    /**
     * Package-private and called from ObjectUtils.cleanUp. It stores SystemClock.elapsedRealtime,
     * which counts from device boot, so the value only compares with times taken since the same
     * boot.
     */
    static void setSDKEndTime( long endTime){
        putLong(sharedPre, SESSION_END_KEY, endTime);
    }
    
    private static long getLong(SharedPreferences pref, String key, long defValue){
        return pref.getLong(key, defValue);
    }
    
    /**
     * Uses commit, which writes to disk synchronously on the calling thread before returning.
     */
    private static void putLong(SharedPreferences pref, String key,long value){
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);        
        editor.commit();
    }
    
    private static String getString(SharedPreferences pref, String key, String defValue){
        return pref.getString(key, defValue);
    }
    
    private static void putString(SharedPreferences pref, String key,String value){
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);        
        editor.commit();
    }
             
    /**
     * The app id from DataEaseGA is appended to INIT_KEY, so each app id keeps its own init time.
     * The getter returns 0 when no time has been stored for the current id.
     */
    public static void setSDKInitTime(long time){
        putLong( sharedPre, INIT_KEY + DataEaseGA.getAppId(), time);
    }
    
    public static long getSDKInitTime(){
        return getLong(sharedPre, INIT_KEY + DataEaseGA.getAppId(),0);
    }
    
    public static void setRoleId(String roleId){
        putString(sharedPre, ROLE_ID_KEY,roleId);
    }
    
    public static String getRoleId(){
        return getString(sharedPre, ROLE_ID_KEY,"");
    }
    
}
