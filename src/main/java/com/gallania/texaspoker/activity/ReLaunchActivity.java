/*
 * Restarts the app. 200 ms after each resume, it asks AlarmManager to start GameActivity about 10
 * ms later, then ends the whole process with System.exit so the game returns in a fresh process.
 * Back presses are ignored while it waits.
 */
package com.gallania.texaspoker.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selvavik.model.UMengConfig;
import com.obreno.center.SystemApplication;
import com.obreno.wawacharge.manager.SdkControl;

/**
 * 杀进程，重启应用，请使用此Activity
 */
public class ReLaunchActivity extends Activity{
	
    protected void onCreate (Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
	
    protected void onResume() {
    	super.onResume();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				relaunch();
			}
		}, 200);
		UMengConfig.onPaperStart("ReLaunchActivity");
		UMengConfig.onResume(this);
		SdkControl.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
		UMengConfig.onPaperEnd("ReLaunchActivity");
    	UMengConfig.onPause(this);
    	SdkControl.onPause(this);
    }
    
    @Override
	public void onBackPressed() {
	}
    
	private void relaunch() {
		try{
			Context context =  SystemApplication.getCurrentApplication().getActivity().getApplicationContext();
			Intent mStartActivity = new Intent(context, GameActivity.class);
			// The request code is a random value from 0 to 1000, so this PendingIntent rarely
			// matches an earlier one; FLAG_CANCEL_CURRENT replaces one that does.
			long  randomRelaunchId = Math.round(Math.random()*1000);
			int mPendingIntentId = (int) randomRelaunchId;
			PendingIntent mPendingIntent = PendingIntent
					.getActivity(context, mPendingIntentId, mStartActivity,
							PendingIntent.FLAG_CANCEL_CURRENT);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Placed outside the try so the process ends even if scheduling the restart throws.
		System.exit(0);
	}
}
