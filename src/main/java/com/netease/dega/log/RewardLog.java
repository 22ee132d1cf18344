/*
 * Reward record of type Reward: role ids and level, then the reason, followed by freeYb,
 * totalPayYb and totalFreeYb, kept as boxed doubles.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;

public class RewardLog extends BaseLog {

	private String[] keyIndex = {"accountID","roleId","level","reason",
			"freeYb","totalPayYb","totalFreeYb"};
	
	public RewardLog(DEGARole role, String reason, double freeYb,
			double totalPayYb, double totalFreeYb) {
		super("Reward");
		initKeyIndex(keyIndex);
		
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("level",String.valueOf(role.getLevel()));
		set("reason",reason);
		set("freeYb",freeYb);
		set("totalPayYb",totalPayYb);
		set("totalFreeYb",totalFreeYb);
	}
}
