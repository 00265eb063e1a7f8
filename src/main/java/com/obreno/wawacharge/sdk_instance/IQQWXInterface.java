/*
 * Declares a single charge call taking an activity, a charge menu item and an order id.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface IQQWXInterface {
    public abstract void charge(Activity activity, ChargeMenuData chargeMenuData, String orderId);
}
