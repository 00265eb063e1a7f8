/*
 * Title-less dialog tied to an activity that can receive view calls from ViewSystem and send
 * events back to it. Incoming calls are moved onto the activity's UI thread before reaching the
 * onViewUpdate hook. Outgoing events go through sendMvEnvent to the ViewSystem singleton.
 */
package com.obreno.center.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BaseWawaDialog extends Dialog implements
		ViewSystem.IViewCallManager {
	protected Activity mActivity;

	public BaseWawaDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		// Window features must be requested before content is set, so every constructor does this
		// right after super.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public BaseWawaDialog(Activity activity, int theme) {
		super(activity, theme);
		mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public BaseWawaDialog(Activity activity, boolean flag,
			OnCancelListener cancelListener) {
		super(activity, flag, cancelListener);
		mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

	@Override
	public void show() {
		super.show();

	}


	@Override
	public void dismiss() {
		super.dismiss();
		// Requests a collection after each dismiss.
		System.gc();
	}

	@Override
	public void hide() {
		super.hide();
	}

	public void sendMvEnvent(ViewSystem.IMvEventExcuter.MvEventData eventData) {
		ViewSystem.getInstance().catchEvent(eventData);
	}

	@Override
	public void callView(final ViewCallData viewData) {
		// callView may arrive on any thread; posting through the activity makes onViewUpdate
		// always run on the UI thread, where views can be touched.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				onViewUpdate(viewData);
			}
		});
	}

	/**
	 * Empty hook for subclasses to update their views.
	 */
	protected void onViewUpdate(ViewCallData viewData) {

	}

	public interface OnErrorListener {
		void onError();
	}

	protected void setOnErrorListener(OnErrorListener listener) {
		mListener = listener;

	}

	private OnErrorListener mListener;

}
