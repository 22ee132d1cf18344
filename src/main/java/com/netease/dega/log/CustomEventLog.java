/*
 * Custom event record: accountID, roleId and level from the role, then the caller's eventID and
 * data, after the three base fields.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;

public class CustomEventLog extends BaseLog {

	private String[] keyIndex = {"accountID","roleId","level","eventID","data"};
	/**
	 * 自定义事件日志
	 */
	public CustomEventLog(DEGARole role, String eventID, String data) {
		super("CustomEvent");
		initKeyIndex(keyIndex);
		
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("level",String.valueOf(role.getLevel()));
		set("eventID",eventID);
		set("data",data);
	}
}
