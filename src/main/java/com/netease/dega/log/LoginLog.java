/*
 * Role login record of type Login with the same seven fields and order as EnterLog: stored mac and
 * idfa, accountID, roleId, roleName, level and gameServer.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;
import com.netease.dega.usual.SharedPreUtils;

public class LoginLog extends BaseLog {

	private String[] keyIndex = {"mac","idfa","accountID","roleId","roleName","level",
			"gameServer"};
	/**
	 * 角色登录日志
	 */
	public LoginLog(DEGARole role) {
		super("Login");
		initKeyIndex(keyIndex);
		
		set("mac",SharedPreUtils.getDeviceMac());
		set("idfa",SharedPreUtils.getIdfa());
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("roleName",role.getRoleName());
		set("level",String.valueOf(role.getLevel()));
		set("gameServer",role.getGameServer());
		
	}
}
