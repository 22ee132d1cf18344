/*
 * Role entry record of type Enter: the stored mac and idfa, then accountID, roleId, roleName,
 * level and gameServer. The subclass keyIndex is already set when initKeyIndex runs, because field
 * initializers run right after super().
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;
import com.netease.dega.usual.SharedPreUtils;

public class EnterLog extends BaseLog {

	private String[] keyIndex = {"mac","idfa","accountID","roleId","roleName","level","gameServer"};
	/**
	 * 角色进入日志
	 */
	public EnterLog(DEGARole role) {
		super("Enter");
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
