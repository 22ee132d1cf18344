/*
 * Level-up record of type Upgrade: accountID and roleId, then oldLevel and newLevel as strings.
 * Unlike the other role logs, it has no separate level field.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;

public class UpgradeLog extends BaseLog {

	private String[] keyIndex = {"accountID","roleId","oldLevel","newLevel"};
	
	public UpgradeLog(DEGARole role, int oldLevel, int newLevel) {
		super("Upgrade");
		initKeyIndex(keyIndex);
		
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("oldLevel",String.valueOf(oldLevel));
		set("newLevel",String.valueOf(newLevel));
	}

}
