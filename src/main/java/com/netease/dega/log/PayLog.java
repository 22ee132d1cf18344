/*
 * Payment record of type Pay with sixteen fields after the base three. They are role ids and
 * level, payChannel, currencyType and currencyAmount, payYb and freeYb with their totals, sn and
 * payTime. After those come the operator, inAppChannel, itemId and itemName. The mobileOperator
 * argument is stored under "moblieOperator", spelled as in keyIndex, so toString finds it.
 */
package com.netease.dega.log;

import com.netease.dega.DEGARole;

public class PayLog extends BaseLog {
	private String[] keyIndex = {"accountID","roleId","level","payChannel","currencyType","currencyAmount",
			"payYb","freeYb","totalPayYb","totalFreeYb","sn","payTime","moblieOperator",
			"inAppChannel","itemId","itemName"};
	/**
	 * 充值日志
	 */
	public PayLog(DEGARole role, String payChannel, String currencyType, double currencyAmount, double payYb,
			double freeYb, double totalPayYb, double totalFreeYb, String sn, String payTime,
			String mobileOperator, String inAppChannel,String itemId,String itemName) {
		super("Pay");
		initKeyIndex(keyIndex);
		
		set("accountID",role.getAccount().getAccountId());
		set("roleId",role.getRoleId());
		set("level",String.valueOf(role.getLevel()));
		set("payChannel",payChannel);
		set("currencyType",currencyType);
		set("currencyAmount",currencyAmount);
		set("payYb",payYb);
		set("freeYb",freeYb);
		set("totalPayYb",totalPayYb);
		set("totalFreeYb",totalFreeYb);
		set("sn",sn);
		set("payTime",payTime);
		set("moblieOperator",mobileOperator);
		set("inAppChannel",inAppChannel);
		set("itemId",itemId);
		set("itemName",itemName);
		
	}
}
