/*
 * Turns three custom broadcast actions into calls on one listener, reporting foreground,
 * background and configuration-change events. begin stores the listener and then registers a
 * private receiver on the application object with a filter for those actions. The receiver matches
 * each incoming action and calls the matching listener method. unregisterListener removes the
 * receiver again.
 */
package com.obreno.center.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obreno.center.SystemApplication;

public class ActiviyStateListener {

    public interface IActivityStateListener {
        void applicationDidEnterForeground();

        void applicationDidEnterBackground();

        void applicationOnconfigurationChanged();
    }


    public enum activiyState {
        FOREGROUND, BACKGROUND
    }

    private Context mContext;
    private ActivityBroadcastReceiver mActivityReceiver;

    /**
     * Only the receiver is created here; nothing is registered until begin is called.
     */
    public ActiviyStateListener(Context context) {
        this.mContext = context;
        mActivityReceiver = new ActivityBroadcastReceiver();
    }

    private IActivityStateListener mActiviyStateListener;

    /**
     * The listener is stored before registering because the receiver calls it without a null check
     * once a broadcast arrives.
     */
    public void begin(IActivityStateListener listener) {
        this.mActiviyStateListener = listener;
        registerListener();
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered, for example on
     * a second call; that exception is caught and printed here.
     */
    public void unregisterListener() {
        try {
            SystemApplication.getCurrentApplication().unregisterReceiver(mActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration uses the application object from SystemApplication rather than the stored
     * context, so the receiver stays registered until unregisterListener runs.
     */
    private void registerListener() {
        IntentFilter mFilter = new IntentFilter();

        mFilter.addAction("com.obreno.wawatexasstormEN.paperactivity.background");
        mFilter.addAction("com.obreno.wawatexasstormEN.paperactivity.foreground");
        mFilter.addAction("com.obreno.wawatexasstormEN.paperactivity.onConfigurationChanged");
        try {

            SystemApplication.getCurrentApplication().
                    registerReceiver(mActivityReceiver, mFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ActivityBroadcastReceiver extends BroadcastReceiver {

        /**
         * Nothing in this class changes this value, so the log line in onReceive prints -1.
         */
        private int msg = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            LogWawa.i("msg---"+msg);
            if ("com.obreno.wawatexasstormEN.paperactivity.foreground".equals(intent.getAction())) {
                LogWawa.i("msg---applicationDidEnterForeground");
                mActiviyStateListener.applicationDidEnterForeground();
            } else if ("com.obreno.wawatexasstormEN.paperactivity.background".equals(intent.getAction())) {
                LogWawa.i("msg---applicationDidEnterBackground");
                mActiviyStateListener.applicationDidEnterBackground();
            } else if ("com.obreno.wawatexasstormEN.paperactivity.onConfigurationChanged".equals(intent.getAction())) {
                LogWawa.i("msg---CONFIG_RECEIVE_NAME_ONCONFIGURATIONCHANGED");
                mActiviyStateListener.applicationOnconfigurationChanged();
            }

        }

    }
}
