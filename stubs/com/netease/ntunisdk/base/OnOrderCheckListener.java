/* Stand-in for the sign-in/pay/share SDK: its answer to an order check. */
package com.netease.ntunisdk.base;

public interface OnOrderCheckListener {
	void orderCheckDone(OrderInfo order);
}
