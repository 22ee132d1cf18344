/*
 * Item purchase record of type ItemBuy: role ids and level, then itemType, itemName, itemId and
 * itemNumber, then the costPayYb, costFreeYb, leftPayYb and leftFreeYb amounts. Ints and doubles
 * are stored boxed, so their text is Java's default, such as 5.0 for a double.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;

public class ItemBuyLog extends BaseLog {

	private String[] keyIndex = {"accountID","roleId","level","itemType","itemName","itemId","itemNumber",
			"costPayYb","costFreeYb","leftPayYb","leftFreeYb"};
	/**
	 * 道具购买日志
	 */
	public ItemBuyLog(DEGARole role, String itemType, String itemName, int itemId, int itemNumber, 
			double costPayYb, double costFreeYb, double leftPayYb, double leftFreeYb) {
		super("ItemBuy");
		initKeyIndex(keyIndex);
		
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("level",String.valueOf(role.getLevel()));
		set("itemType",itemType);
		set("itemName",itemName);
		set("itemId",itemId);
		set("itemNumber",itemNumber);
		set("costPayYb",costPayYb);
		set("costFreeYb",costFreeYb);
		set("leftPayYb",leftPayYb);
		set("leftFreeYb",leftFreeYb);
	}
}
