/*
 * Declares a result handler taking an activity, a charge menu item and an order id.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface MyCardInterface {
    public abstract void onResult(Activity activity, ChargeMenuData chargeMenuData, String orderId);
}
