/*
 * Stage record of type Stage: role ids and level, stageID, stageState, stageArgs and useTime.
 * stageState and useTime are turned into strings before storing.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;

public class StageLog extends BaseLog {

	private String[] keyIndex = {"accountID","roleId","level","stageID","stageState","stageArgs",
			"useTime"};
	/**
	 * 副本日志
	 */
	public StageLog(DEGARole role, String stageID, int stageState, String stageArgs, long useTime) {
		super("Stage");
		initKeyIndex(keyIndex);
		
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("level",String.valueOf(role.getLevel()));
		set("stageID",stageID);
		set("stageState",String.valueOf(stageState));
		set("stageArgs",stageArgs);
		set("useTime",String.valueOf(useTime));
	}

}
