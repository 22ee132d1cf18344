/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service): an order to check. */
package com.netease.ntunisdk.base;

public class OrderInfo {
	public OrderInfo(String productId) {}
	public static void regProduct(String productId, String name, int price, int count) {}
	public void setOrderId(String orderId) {}
	public void setSdkOrderId(String sdkOrderId) {}
	public void setOrderEtc(String orderEtc) {}
	public void setCount(int count) {}
	public void setOrderDesc(String desc) {}
	public String getOrderId() { return null; }
	public String getProductId() { return null; }
	public boolean isPaid() { return false; }
}
