/*
 * Shows a full-screen waiting dialog after a charge, with a looping frame animation and a tip text
 * whose trailing dots change every half second. One static instance is built on the current
 * application activity. show refuses while the dialog or the loading overlay is visible. The
 * static isShowing flag and the instance are cleared on dismiss. Showing starts a Timer whose
 * TextLoading task builds the next text and passes it to mHandler, and dismissing stops both. If
 * the dialog is still up after 30 seconds, it closes and shows a tip instead.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 充值后的提示框
 */
public class ChargeAfterDialog extends WawaDialog{
	
	private ImageView mImgLoading;
	private TextView mTextTips;
	private static ChargeAfterDialog instance;
	private Handler mHandler;
	private LoadingAnimation mWaitAnim;
	private String curText;
	private Timer mTimer;	
	private int cout;
	private TextLoading mTextLoading;
	private ChargeAfterDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_charge_after);
		setDialogSize(SystemConsts.SW, SystemConsts.SH, true);
		initView();
		addListener();
	}
	
	public static ChargeAfterDialog getInstance(){
		if(instance == null){
			instance = new ChargeAfterDialog(SystemApplication.getCurrentApplication().getActivity());
		}
		return instance;
	}
	
	/**
	 * The flag is static so isShow can report the state without an instance. It is set in show and
	 * reset only by destory.
	 */
	private static boolean isShowing = false;
	
	@Override
	public void show() {
		if(!isShowing && !LoadingUtil.getInstance().isShowing() && instance != null){
			super.show();
			isShowing = true;
			PaperActivity.mainHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Comparing with this keeps a late timeout from closing a newer dialog created
					// after this one was dismissed.
					if(isShowing && instance == ChargeAfterDialog.this){
						// 超时仍在显示时关闭，并改为提示稍后到账
						LogWawa.i("dev1:充值结果           ---------------------- dialog is h....");
						dismiss();
						TipDialog tip = new TipDialog(SystemApplication.getCurrentApplication().getActivity(), SystemApplication.getCurrentApplication().getResources().getString(R.string.charge_success_delay));
						tip.setPositiveListener(null);
						tip.setCancelBtn(null);
						tip.setCanceledOnTouchOutside(true);
						tip.show();
					}
				}
			}, 30000L);
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		LogWawa.i("dev2:充值结果           ---------------------- dialog is dismiss....");
		destory();
	}
	
	public static boolean isShow() {
		return isShowing;
	}
	
	private static void destory(){
		instance = null;
		isShowing = false;
	}
	
	
	private void initView(){
		mImgLoading = (ImageView) this.findViewById(R.id.loading_img);
		mTextTips = (TextView) this.findViewById(R.id.loading_text);
		mWaitAnim = new LoadingAnimation();
		mImgLoading.setBackgroundDrawable(mWaitAnim);
		// A Handler made with no arguments is bound to the looper of the thread that constructs
		// the dialog, so texts sent from the Timer thread are applied on that thread.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					String mstr = String.valueOf(msg.obj);
					mTextTips.setText(mstr);
				}
			}
		};
	}
	
	public void setText(String text){
		curText = text;
		mTextTips.setText(text);
	}
	
	private void addListener(){
		this.setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				mTimer = new Timer();
				mTextLoading = new TextLoading();
				// The first tick runs immediately and then every 500 ms. A new Timer is created on
				// each show because a cancelled Timer cannot be scheduled again.
				mTimer.scheduleAtFixedRate(mTextLoading, 0, 500);
				cout = 0;
				mWaitAnim.start();
			}
		});
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Frame callbacks are cleared before the animation stops, and the timer and task
				// are cancelled and dropped so that no further text messages are posted.
				mWaitAnim.destory();
				mWaitAnim.stop();
				mTimer.cancel();
				mTextLoading.cancel();
				mTimer = null;
				mTextLoading = null;
				
			}
		});
	}
	
	class LoadingAnimation extends AnimationDrawable{
		/**
		 * The frames come from the image cache, and each is shown for 100 ms in an endless loop.
		 */
		public Drawable[] loadings = mImageCache.getDrawables(R.drawable.loading_text, 1, 8, 1, true);
		public LoadingAnimation(){
			for (int i = 0; i < loadings.length; i++) {
				addFrame(loadings[i], 100);
			}
			setOneShot(false);
		}
		
		public void destory(){
			for (int i = 0; i < loadings.length; i++) {
				loadings[i].setCallback(null);
			}
		}
		
	}
	
	
	
	class TextLoading extends TimerTask{

		@Override
		public void run() {
			// No dots are added while no text has been set, and the counter does not advance.
			if(TextUtils.isEmpty(curText))return;
			cout++;
			String text = null;
			// cout is incremented before use, so after a show the ticks run 1 gives two dots, 2
			// gives three, 3 gives the plain text, 4 gives one dot, and the cycle repeats.
			switch (cout % 4) {
			case 0:
				text = curText + ".";
				break;
			case 1:
				text = curText + "..";
				break;
			case 2:
				text = curText + "...";
				break;
			default:
				text = curText;
				break;
			}
			Message msg = new Message();
			msg.what = 1;
			msg.obj = text;
			mHandler.sendMessage(msg);
		}
	}
}
