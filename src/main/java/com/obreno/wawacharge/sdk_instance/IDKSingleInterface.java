/*
 * Declares a payment contract whose application-level setup takes a context, separate from
 * activity-level SDK init. It adds paying by a float amount and a charge menu item, exit, and
 * resume and pause hooks, plus a second init and pause pair under another prefix.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;
import android.content.Context;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface IDKSingleInterface {
    public void initFrontiaApplication(Context context);
    public void initSDK(Activity activity);
    public void pay(Activity activity, float amount, ChargeMenuData chargeMenuData, String userId);
    public void exitGame(Activity activity);
    public void dkOnResume(Activity activity);
    public void dkOnPause(Activity activity);
    public void pinxuanSDKInit(Activity activity);
    public void pinxuanOnpause(Activity activity);
}
