/*
 * Item use record of type ItemUse: role ids and level, item type, name, id and count, then
 * sceneType and sceneID. sceneType is stored as a string, while itemId and itemNumber stay boxed
 * ints.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;

public class ItemUseLog extends BaseLog {

	private String[] keyIndex = {"accountID","roleId","level","itemType","itemName","itemId","itemNumber",
			"sceneType","sceneID"};
	/**
	 * 道具使用日志
	 */
	public ItemUseLog(DEGARole role, String itemType, String itemName, int itemId, int itemNumber, int sceneType, String sceneID) {
		super("ItemUse");
		initKeyIndex(keyIndex);
		
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("level",String.valueOf(role.getLevel()));
		set("itemType",itemType);
		set("itemName",itemName);
		set("itemId",itemId);
		set("itemNumber",itemNumber);
		set("sceneType",String.valueOf(sceneType));
		set("sceneID",sceneID);
	}
}
