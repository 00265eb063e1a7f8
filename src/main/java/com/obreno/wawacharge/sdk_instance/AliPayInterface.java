/*
 * Declares the contract for starting an Alipay mobile payment from an activity for a charge menu
 * item, with the order info also settable on its own.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface AliPayInterface {
    public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
    public static final String server_url = "https://msp.alipay.com/x.htm";

    public abstract void mobilePay(Activity activity, ChargeMenuData chargeMenuData, String orderInfo);
    public abstract void setOrderInfo(String orderInfo);
}
