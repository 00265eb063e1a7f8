/*
 * Declares an SMS payment contract with a setup call taking a context and a send call keyed by two
 * integers.
 */
package com.obreno.wawacharge.sdk_instance;

import android.content.Context;

public abstract interface CTSMSInterface {
    public abstract void sendCTSMS(int payType, int shellNumber);
    public abstract void initApp(Context context);
}
