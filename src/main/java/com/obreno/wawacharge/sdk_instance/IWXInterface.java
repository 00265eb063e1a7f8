/*
 * Declares one pay-start call for a charge menu item and an order id, with no activity passed.
 */
package com.obreno.wawacharge.sdk_instance;

import com.obreno.wawacharge.data.ChargeMenuData;

public interface IWXInterface {
    public abstract void startPay(ChargeMenuData chargeMenuData, String orderId);
}
