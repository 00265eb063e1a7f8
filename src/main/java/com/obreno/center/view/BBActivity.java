/*
 * Base activity that forwards each lifecycle callback to an underscore hook, but only while alive,
 * which the two safety checks decide on create and on every resume. It also keeps the screen in
 * landscape: the orientation is reapplied on each resume and whenever the auto-rotate setting
 * changes while the activity is started. A static flag shared by all instances tells whether an
 * activity is resumed. onStop uses it to call applicationDidEnterBackground only when no other
 * instance resumed after this one paused.
 */
package com.obreno.center.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.obreno.center.util.LogWawa;

public abstract class BBActivity extends BActivity implements
		BActivity.OnStateChangeListener {
	/**
	 * Static, so every subclass instance shares it. It is set on each resume and cleared on each
	 * pause.
	 */
	private static boolean activityStarte = false;

	/**
	 * True from create and each resume until stop, destroy or finish.
	 */
	private boolean top = true;

	/**
	 * Gates every underscore hook; set by _onCreateSafetyCheck, then again by _onResumeSafetyCheck
	 * on each resume.
	 */
	private boolean alive = true;

	/**
	 * Watches the auto-rotate setting only between onStart and onStop; the no-arg Handler delivers
	 * changes on the thread that built the activity.
	 */
	private ContentObserver mSensorObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			LogWawa.i("mSensorObserver state changed");
			setScreenChange();
		}
	};

	protected boolean isAlive() {
		return alive;
	}

	protected void setAlive(boolean alive) {
		this.alive = alive;
	}

	@Override
	@Deprecated
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the check returns false, _onCreate and later gated hooks are skipped, but the
		// observer, orientation handling and foreground/background callbacks still run.
		setAlive(_onCreateSafetyCheck(savedInstanceState));
		top = true;
		LogWawa.i();
		if (isAlive()) {
			_onCreate(savedInstanceState);
		}
	}

	/**
	 * Subclasses override to veto setup; the default allows it.
	 */
	protected boolean _onCreateSafetyCheck(Bundle savedInstanceState) {
		return true;
	}

	protected boolean _onResumeSafetyCheck() {
		return true;
	}

	@Override
	@Deprecated
	protected void onStart() {
		super.onStart();

		if (isAlive()) {
			_onStart();
		}

		// Registered after _onStart and regardless of alive; onStop removes it as its last step.
		registerContentObserver();
	}

	@Override
	@Deprecated
	protected void onResume() {
		super.onResume();

		// Any instance resuming sets the shared flag. So if A pauses and B resumes before A stops,
		// A's onStop sees true and reports no background.
		activityStarte = true;
		if (activityStarte) {
			// Runs on every resume.
			applicationDidEnterForeground();
		}
		LogWawa.i("onResume------>BBActivity");
		// Reapplies orientation in case the rotation setting changed while this activity was
		// stopped.
		setScreenChange();
		// Recomputed on each resume, so this result also governs _onPause, _onStop, _onDestroy and
		// the next _onStart.
		setAlive(_onResumeSafetyCheck());
		top = true;
		if (isAlive()) {
			_onResume();
		}
	}

	@Override
	@Deprecated
	protected void onRestart() {
		super.onRestart();
		if (isAlive()) {
			// The framework calls onStart right after onRestart, so subclasses see _onRestart
			// followed by _onStart on a restart.
			_onRestart();
		}

	}

	@Override
	@Deprecated
	protected void onPause() {
		super.onPause();

		// Cleared before _onPause so the later onStop can tell whether another activity resumed in
		// between.
		activityStarte = false;

		if (isAlive()) {
			_onPause();
		}

	}

	@Override
	@Deprecated
	protected void onStop() {
		super.onStop();

		top = false;

		if (isAlive()) {
			_onStop();
		}

		// applicationDidEnterBackground runs on a stop unless another activity has resumed since
		// this one paused.
		if (!activityStarte) {
			applicationDidEnterBackground();
		}
		unregisterContentObserver();
	}

	@Override
	@Deprecated
	protected void onDestroy() {
		super.onDestroy();

		top = false;

		if (isAlive()) {
			_onDestroy();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Marks the activity as off top at once, before the framework reaches onStop.
		top = false;
		System.gc();
	}

	public boolean isTop() {
		return top;
	}

	/***
	 * 如果进后台后再进入  显示屏幕 ,需要重新设置属性 保证旋转
	 */
	private void setScreenChange() {
		// Defaults to 1 when the setting is absent. 0 requests fixed landscape; 1 or any other
		// value requests sensor landscape. Each branch compares first, so the orientation is set
		// only when it differs.
		int screenchange = Settings.System.getInt(this.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 1);
		LogWawa.i("screenchange---->" + screenchange);
		switch (screenchange) {
		case 1:
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			break;
		case 0:
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;

		default:
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			break;
		}
	}

	private void registerContentObserver() {

		// Registered with notifyForDescendants true on the application's resolver.
		this.getApplication()
				.getContentResolver()
				.registerContentObserver(
						Settings.System
								.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
						true, mSensorObserver);
	}

	private void unregisterContentObserver() {
		this.getApplicationContext().getContentResolver()
				.unregisterContentObserver(mSensorObserver);
	}

	/**
	 * Subclass callbacks; onStop and onResume decide when each one fires.
	 */
	protected abstract void applicationDidEnterBackground();

	protected abstract void applicationDidEnterForeground();

	/**
	 * No-op defaults, so subclasses override only the hooks they need.
	 */
	@Override
	public void _onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void _onStart() {

	}

	@Override
	public void _onResume() {

	}

	@Override
	public void _onRestart() {

	}

	@Override
	public void _onPause() {

	}

	@Override
	public void _onStop() {

	}

	@Override
	public void _onDestroy() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
