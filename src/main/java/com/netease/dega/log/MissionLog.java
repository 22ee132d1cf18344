/*
 * Mission record of type Mission: role ids and level, missionID, the missionState number as a
 * string, then data.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;

public class MissionLog extends BaseLog {

	private String[] keyIndex = {"accountID","roleId","level","missionID","missionState","data"};
	public MissionLog(DEGARole role, String missionID, int missionState, String data) {
		super("Mission");
		
		initKeyIndex(keyIndex);
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("level",String.valueOf(role.getLevel()));
		set("missionID",missionID);
		set("missionState",String.valueOf(missionState));
		set("data",data);
	}
}
