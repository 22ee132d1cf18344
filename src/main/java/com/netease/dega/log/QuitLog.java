/*
 * Quit record of type Quit with the same seven fields and order as LogoutLog: stored mac and idfa,
 * accountID, roleId, roleName, level and onlineTime.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;
import com.netease.dega.usual.SharedPreUtils;

public class QuitLog extends BaseLog {

	private String[] keyIndex = {"mac","idfa","accountID","roleId","roleName","level",
			"onlineTime"};
	/**
	 * 退出日志
	 */
	public QuitLog(DEGARole role) {
		super("Quit");
		initKeyIndex(keyIndex);
		
		set("mac",SharedPreUtils.getDeviceMac());
		set("idfa",SharedPreUtils.getIdfa());
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("roleName",role.getRoleName());
		set("level",String.valueOf(role.getLevel()));
		set("onlineTime",role.getOnlineTime());
		
	}
}
