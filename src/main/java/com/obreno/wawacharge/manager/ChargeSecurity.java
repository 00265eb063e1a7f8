package com.obreno.wawacharge.manager;

/**
 * 充值安全信息
 */
public class ChargeSecurity {
	/**
	 * 当前购买的商品ID，请求订单号时记下
	 */
	public static String productID;
}
