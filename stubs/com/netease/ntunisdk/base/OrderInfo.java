/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service): an order to check, and the
 * products the game registered. Nothing here pays: an order counts as paid only once a test calls
 * setPaid(orderId) for it, and only for a registered product. */
package com.netease.ntunisdk.base;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OrderInfo {
	static final Map<String, String> products = new HashMap<String, String>();
	static final Set<String> paidOrders = new HashSet<String>();

	private final String productId;
	private String orderId;
	private String sdkOrderId;
	private String orderEtc;
	private int count;
	private String orderDesc;
	boolean paid;

	public OrderInfo(String productId) { this.productId = productId; }
	public static void regProduct(String productId, String name, int price, int count) { products.put(productId, name); }
	/** A test's own call: the buyer has paid this order. */
	public static void setPaid(String orderId) { paidOrders.add(orderId); }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public void setSdkOrderId(String sdkOrderId) { this.sdkOrderId = sdkOrderId; }
	public void setOrderEtc(String orderEtc) { this.orderEtc = orderEtc; }
	public void setCount(int count) { this.count = count; }
	public void setOrderDesc(String desc) { this.orderDesc = desc; }
	public String getOrderId() { return orderId; }
	public String getProductId() { return productId; }
	public boolean isPaid() { return paid; }
}
