/*
 * Declares an SMS payment contract with setup taking a context and a send call for a charge menu
 * item and an order id.
 */
package com.obreno.wawacharge.sdk_instance;

import android.content.Context;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface LTSMSInterface {
    public abstract void initSDK(Context context);
    public abstract void sendCTSMS(ChargeMenuData chargeMenuData, String orderId);
}
