/*
 * Declares a Huawei payment contract driven from an activity: initialise, forward resume, pause
 * and destroy, log in and out, and pay for a charge menu item for a user id.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;

import com.obreno.wawacharge.data.ChargeMenuData;

public abstract interface IHuaweiInterface {
    public abstract void huaweiInit(Activity activity);
    public abstract void HWOnResume(Activity activity);
    public abstract void HWOnPause(Activity activity);
    public abstract void HWOnDestory(Activity activity);
    public abstract void login(Activity activity);
    public abstract void pay(Activity activity, ChargeMenuData chargeMenuData, String userId);
    public abstract void logout(Activity activity);
}
