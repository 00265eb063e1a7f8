/*
 * Declares a single-player billing contract with activity-bound init, pause, resume and exit
 * hooks, a more-games entry, and a pay call taking an app id, a charge menu item and an order id.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;

import com.obreno.wawacharge.data.ChargeMenuData;

public interface ICTSMEgame_Single_Interface {
    public void initApp(Activity activity);
    public void moreGame(Activity activity);
    public void onPause(Activity activity);
    public void onResume(Activity activity);
    public void ctsmsPay(Activity activity, int appId, ChargeMenuData chargeMenuData, String orderId);
    public void exit(Activity activity);
}
