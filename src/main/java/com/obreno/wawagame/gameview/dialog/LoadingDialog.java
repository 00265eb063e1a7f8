/*
 * Shows a non-cancellable, full-screen, transparent loading dialog with a looping frame animation.
 * The single instance is built for the current activity on first use and is never reset in this
 * class. The animation starts in the show listener and stops in the hide listener, and hide is
 * also what the overridden setOnDismissListener triggers.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class LoadingDialog extends WawaDialog {
	private static LoadingDialog instance;
	
	private ImageView loadingIcon;
	private TextView loadingTxt;
	private AnimationDrawable mWaitAnim;
	
	/**
	 * The activity is taken from the application only on first use; later calls return the same
	 * dialog.
	 */
	public static LoadingDialog getInstance(){
		if(instance == null){
			instance = new LoadingDialog(SystemApplication.getCurrentApplication().getActivity());
		}
		return instance;
	}
	
	private LoadingDialog(Activity activity) {
		super(activity);
		
		setContentView(R.layout.dialog_loading);
		
		loadingIcon = (ImageView)findViewById(R.id.loading_icon);
		loadingTxt = (TextView)findViewById(R.id.loading_txt);
		
		mWaitAnim = new LoadingAnimation();
		loadingIcon.setBackgroundDrawable(mWaitAnim);
		
		//设置对话框全屏、显示于屏幕中央，背景透明
		Window dialogWindow = getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		
		//屏蔽对话框外点击事件
		setCancelable(false);
		// With cancelable already false, neither the back key nor an outside touch closes the
		// dialog, so only code can close it.
		setCanceledOnTouchOutside(false);
		
		//动画启动&停止分别处理方法
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				LogWawa.i("=================================mWaitAnim start");
				if(!mWaitAnim.isRunning()){
					mWaitAnim.start();
				}
			}
		});
		
		// The override of setOnDismissListener below does not keep this listener object; no hide
		// listener is set yet, so this call only hides the unshown dialog.
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mWaitAnim.isRunning()){
					mWaitAnim.stop();
				}
			}
		});
		
		// Stopping happens here because hide() calls this listener.
		setOnHideListener(new OnHideListener() {

			@Override
			public void onHide(DialogInterface dialog) {
				if(mWaitAnim.isRunning()){
					mWaitAnim.stop();
				}
			}
			
		});
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		hide();
	}
	
	public void setOnHideListener(OnHideListener l) {
		hideListener = l;
	}
	
	@Override
	public void show() {
		if(!isShowing() && instance != null){
			super.show();
		}
	}
	
	@Override
	public void hide() {
		// The listener runs after the window is hidden, so the animation stops whenever hide is
		// called.
		super.hide();
		if (hideListener != null) {
			hideListener.onHide(this);
		}
	}
	
	@SuppressWarnings("unused")
	private void setLoadingTip(int resId){
		loadingTxt.setText(resId);
	}
	
	@SuppressWarnings("unused")
	private void setLoadingTip(String tip){
		loadingTxt.setText(tip);
	}
	
	private OnHideListener hideListener;
	
	public static interface OnHideListener {
		public void onHide(DialogInterface dialog);
	}
	
	class LoadingAnimation extends AnimationDrawable{
		/**
		 * Initialised before the constructor body runs, using the outer dialog's image cache, so
		 * the frames exist when the loop adds them.
		 */
		public Drawable[] loadings = mImageCache.getDrawables(R.drawable.loading, 1, 8, 1f, true);
		
		public LoadingAnimation(){
			for(int i = 0; i < loadings.length; i++){
				// Each frame is shown for 100 ms; setOneShot(false) makes the sequence repeat
				// until stop is called.
				addFrame(loadings[i], 100);
			}
			
			setOneShot(false);
		}
	}
	
}
