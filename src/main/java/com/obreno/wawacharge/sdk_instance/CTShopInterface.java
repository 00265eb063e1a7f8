/*
 * Declares a shop charge contract that starts a purchase from an activity and receives the outcome
 * through an activity result callback.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;
import android.content.Intent;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface CTShopInterface {
    /**
     * Fixed request code that can be compared with the requestCode passed to onActivityResult.
     */
    public static final int CT_SHOP_REQUEST_CODE = 1101;

    public abstract void charge(Activity activity, ChargeMenuData chargeMenuData, String orderInfo);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
}
