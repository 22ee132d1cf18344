package com.netease.dega;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.dega.info.SDKInfo;
import com.netease.dega.log.LoginLog;
import com.netease.dega.log.LogoutLog;
import com.netease.dega.log.UpgradeLog;
import com.netease.dega.usual.Logger;
import com.netease.dega.usual.MainHandler;
import com.netease.dega.usual.SharedPreUtils;

/**
 * 
 * <p>Title:DEGARole</p>
 * <p>Description: Create and manage role data.</p>
 */
public final class DEGARole implements Cloneable {
	
	/**
	 * Shared current role; setRole and logout replace or clear it, and all event logs read it.
	 */
	public static DEGARole role = new DEGARole();
	
	private String roleId = "";

	private String roleName = "";

	private int level = 0;

	private String gameServer = "";
	
	private long onlineTime = 0;
	
	/**
	 * Internal use only.
	 * The elapsedRealtime is used to calculate onlineTime.
	 */
	private long elapsedRealtime = 0;

	/**
	 * @return roleId 
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * @param roleId 
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * @return roleName 
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * @param roleName
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * @return level 
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level
	 * Level is Int value. This value can record user's level or can show player's rank. 
	 */
	public void setLevel(int level) {
		// An upgrade log is sent only when a known level above zero rises; the first set from 0
		// and any drop are recorded silently.
		if (this.level > 0 && this.level < level) {
			UpgradeLog upgradeLog = new UpgradeLog(role, this.level, level);
			MainHandler.sendMessage(upgradeLog, SDKInfo.MessageType.UPGRADE.index());
		}
		
		this.level = level;
	}
	
	/**
	 * @return Game server
	 */
	public String getGameServer() {
	    return gameServer;
	}

	/**
	 * @param gameServer
	 */
	public void setGameServer(String gameServer) {
	    this.gameServer = gameServer;
	}
	
	/**
	 * @return Account data
	 */
	public DEGAAccount getAccount() {
	    return DEGAAccount.account;
	}

	static final DEGARole getRole(Context context) {
		String roleId = SharedPreUtils.getRoleId();
		return getRole(context, roleId);
	}

	static final DEGARole getRole(Context context, String roleId) {
		SharedPreferences pref = getSharedPreferences(context, roleId);
		DEGARole degaRole = new DEGARole();
		degaRole.roleId = roleId;
		// Same layout as accounts: one preference file per role id, with defaults for an unknown
		// id.
		if (degaRole != null) {
			degaRole.roleName = pref.getString("roleName", "");
			degaRole.level = pref.getInt("userLevel", 0);
			degaRole.gameServer = pref.getString("gameServer", "");
		}
		return degaRole;
	}

	/**
	 * Set roleId, if the roleId is not changed, return the last Role,
	 * or return a new Role. We recommend that update the roleId whenever
     * the roleId changed.
	 * 
	 * @param roleId Id of the role you want to set
	 */
	private static DEGARole setRole(String roleId) {
		DEGARole tmpRole = null;
		
		if (!DataEaseGA.isSDKInitialized()) {
			Logger.d("DEGARole.setRole() Exception: SDK not initialized.");
			
			return tmpRole;
		}
		
		if (TextUtils.isEmpty(roleId)) {
			Logger.e("DEGARole.setRole() Exception: set roleId is null, please check it.");
			return tmpRole;
		} else {
            // An empty current role id means no role was bound, so the id is adopted without a
            // switch message.
            if (TextUtils.isEmpty(role.roleId)) {
                role.roleId = roleId;
                tmpRole = role;

            } else if (roleId.equals(role.roleId)) {
                tmpRole = role;

            } else {
                // Switching roles loads the stored role and passes old and new to the main handler
                // under message code 12.
                tmpRole = getRole(DataEaseGA.appContext, roleId);

                // Make a append action to write log
                DoubleRole dRole = new DoubleRole();                
                dRole.roleA = role;
                dRole.roleB = tmpRole;
                role = tmpRole;

                MainHandler.sendMessage(dRole, 12);
            }
            
            update(DataEaseGA.appContext, tmpRole);
		    SharedPreUtils.setRoleId(roleId);
		}
		
		return tmpRole;
	}

	/**
	 * Invoked when role login.
	 * 
	 * @param context
	 */
	public void login(Context context) {
	    // The missing initialisation is only logged; login still proceeds.
	    if (!DataEaseGA.isSDKInitialized()) {
	        Logger.d("DEGARole.login() Exception: SDK not initialized.");
	    }
	    
		update(context, role);
		SharedPreUtils.setRoleId(role.roleId);
		// Starts the online timer that logout later measures against.
		role.setElapsedRealtime();
		
		LoginLog loginLog = new LoginLog(role);
        MainHandler.sendMessage(loginLog, SDKInfo.MessageType.LOGIN_ROLE.index());
	}

	/**
	 * Invoked when role logout.
	 * 
	 * @param context
	 */
	public void logout(Context context) {
	    if (!DataEaseGA.isSDKInitialized()) {
            Logger.d("DEGARole.logout() Exception: SDK not initialized.");
        }
	    
        // Must run before the log is built so the logout log carries this session's online time.
        role.updateOnlineTime();
        
		// Built before reset; the log is expected to capture role fields before they are cleared.
		LogoutLog logoutLog = new LogoutLog(role);
		
		// Call reset before sending the log
		role.reset();
		
        MainHandler.sendMessage(logoutLog, SDKInfo.MessageType.LOGOUT_ROLE.index());
	}
	
	/**
	 * Role reset
	 */
	private void reset() {
		roleId = "";
		roleName = "";
        level = 0;
        gameServer = "";
        onlineTime = 0;
	}

	private static final void update(Context context, DEGARole role) {
		SharedPreferences pref = getSharedPreferences(context, role.roleId);
		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("roleId", role.roleId);
			editor.putString("roleName", role.roleName);
			editor.putInt("userLevel", role.level);
			editor.putString("gameServer", role.getGameServer());
			editor.commit();
		}
	}
	
	/**
	 * Marks the current elapsed realtime as the start of online time.
	 */
	public final void setElapsedRealtime() {
	    elapsedRealtime = SystemClock.elapsedRealtime();
	}

	/**
	 * File name is roleId + "|role_file", separate from account files.
	 */
	private static final SharedPreferences getSharedPreferences(Context context, String roleId) {
		StringBuilder sb = new StringBuilder();
		sb.append(roleId).append("|").append("role_file");
		return context.getSharedPreferences(sb.toString(), Context.MODE_PRIVATE);
	}
	
	/**
	 * @return Online time
	 */
	public long getOnlineTime() {
	    return onlineTime;
	}
	
	/**
	 * Sets the online time in seconds since the last mark and starts a new mark.
	 */
	public void updateOnlineTime() {
	    // Whole seconds since the last mark, e.g. 125400 ms elapsed gives 125; the mark then
	    // restarts.
	    onlineTime = (SystemClock.elapsedRealtime() - elapsedRealtime) / 1000;
	    setElapsedRealtime();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		Object o = this;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e("Cloning not allowed.");
        }
        
        return o;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("roleId=").append(roleId).append(",")
		  .append("roleName=").append(roleName).append(",")
		  .append("level=").append(level).append(",")
		  .append("gameServer=").append(gameServer);
		
		return sb.toString();
	}

	static class DoubleRole {
	    public DEGARole roleA;
	    
	    public DEGARole roleB;
	}
}
