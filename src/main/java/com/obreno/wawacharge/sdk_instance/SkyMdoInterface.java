/*
 * Declares a payment contract with an application config step taking a context, a no-argument
 * init, and a pay call for a charge menu item.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;
import android.content.Context;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface SkyMdoInterface {
    public abstract void applicationConfig(Context context);
    public abstract void init();
    public abstract void pay(Activity activity, ChargeMenuData chargeMenuData, String orderId);
}
