/*
 * Declares an application-level init taking a Context, plus activity-level start, ad, exit, record
 * and pay calls. Amounts travel as strings, and record also carries an IMSI, a channel id and an
 * operation id.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;
import android.content.Context;

import com.obreno.wawacharge.data.ChargeMenuData;

public interface IZimonInterface {
    public abstract void initApplication(Context context);
    public abstract void startApp(Activity activity);
    public abstract void showAd(Activity activity);
    public abstract void exitApp(Activity activity);
    public abstract void record(Activity activity, String totalAmount, String imsi, int appChannelId, int operationId);
    public abstract void pay(Activity activity, String totalAmount, ChargeMenuData cMD);
}
