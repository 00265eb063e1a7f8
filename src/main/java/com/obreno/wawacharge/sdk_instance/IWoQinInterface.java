/*
 * Declares a payment contract that reports through an Android Handler, with helpers that build XML
 * from a parameter map, post data to a URL and parse an XML response back into a map.
 */
package com.obreno.wawacharge.sdk_instance;

import android.os.Handler;

import com.obreno.wawacharge.data.ChargeMenuData;

import java.util.Map;

public abstract interface IWoQinInterface {
    public abstract void pay(ChargeMenuData chargeMenuData, Handler handler, String orderId);

    public abstract String getXml(Map<String, String> pParams);

    public abstract String getRequest(String pPostUrl, String pPostData,
                                      Handler pHandler);

    public abstract Map<String, String> getRespsonMsg(String pXmlStr);
}
