/*
 * Declares a charge contract whose user id and secret key are set through separate setters,
 * alongside init, charge, restart and exit calls taking an activity.
 */
package com.obreno.wawacharge.sdk_instance;

import android.app.Activity;

public interface ICMInterface {
    public void setmUserId(String userid);
    public void setmKey(String secretkey);
    public void initApp(Activity activity, String str);
    public void exitGame(Activity activity);
    public void charge(Activity activity, String vGameHosName, String userId);
    public void restartCM(Activity activity);

}
