/*
 * Declares a 360 platform contract in which every call that reaches the platform takes a Context.
 * The user id, token and a password are handed over through setters, and the password can be read
 * back through a getter. A payment is described entirely by strings.
 */
package com.obreno.wawacharge.sdk_instance;

import android.content.Context;

public abstract interface IQH360PayInterface {
    public abstract void qh360_Anti_Addiction(Context context);

    public abstract void qh360Bbs(Context context);

    public abstract void qh360Login(Context context);

    /**
     * The amount arrives as a string, so the caller decides its formatting and unit, and an order
     * is identified by the app id and order id strings.
     */
    public abstract void qh360Pay(Context context, String pOrderAmmount,
                                  String pChargeName, String pChargeDesc, String pAppID, String pOrderID);

    public abstract void qh360Register(Context context);

    public abstract void qh360_destroy(Context context);

    public abstract void qh360_set_userid(String str);

    public abstract void qh360_set_token(String str);

    public abstract void qh360logout(Context context);

    public abstract void qh360_switch_account(Context context);

    public abstract void qh360init(Context context);

    public abstract String getAppID();

    public abstract void qh360_set_waWaPassWord(String str);

    public abstract String qh360_get_wawaPassWord();
}
