/*
 * Declares an in-app purchase contract whose init takes a normal and a monthly app key with a
 * charge menu item, and whose purchase call is keyed by a pay code.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;
import android.content.Context;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface MMIAPInterface {
    public abstract void initApp(Activity activity,Context context, String appId, String normalAppKey, String monthAppKey, ChargeMenuData chargeMenuData);
    public abstract void purchase(Context context, String payCode, ChargeMenuData chargeMenuData);
}
