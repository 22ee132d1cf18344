/*
 * Role logout record of type Logout: stored mac and idfa, accountID, roleId, roleName and level,
 * then the role's onlineTime as returned, without conversion.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;
import com.netease.dega.usual.SharedPreUtils;

public class LogoutLog extends BaseLog {

	private String[] keyIndex = {"mac","idfa","accountID","roleId","roleName","level",
			"onlineTime"};
	
	public LogoutLog(DEGARole role) {
		super("Logout");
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
