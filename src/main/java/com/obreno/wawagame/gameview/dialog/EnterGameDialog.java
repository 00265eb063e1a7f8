/*
 * Shows a full-screen, non-cancelable loading dialog as a lazily built singleton, bound to the
 * application's current Activity. Construction posts two delayed runnables to the main handler:
 * one shows the close button after 5 s, and the other ends the game after 30 s if a GamePaper
 * exists and isfinishGame is true. For Chinese, a Timer also shows a random joke every 5 s.
 * show(Runnable) can post one more caller timeout. close removes all posted runnables and
 * dismisses, which clears the singleton and cancels the Timer.
 */
package com.obreno.wawagame.gameview.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.Timer;
import java.util.TimerTask;

public class EnterGameDialog extends WawaDialog {


	/**
	 * show only displays while this is set, so an object left over after removeInstance is never
	 * shown again.
	 */
	private static volatile EnterGameDialog instance;
	public static boolean isfinishGame = true;

	private ImageView img_close;

	private static boolean isShown = false;

	private Runnable timeoutRunnable;
	private Runnable timeoutRunnable1;
	private Runnable showBtnRunnable;
	private Timer timer;
	/**
	 * Both values are in milliseconds: 5 s before the close button appears and 30 s before the
	 * timeouts fire.
	 */
	private int showCloseBtnTime = 5000;
	private int timeout = 30000;

	private EnterGameDialog() {
		super(SystemApplication.getCurrentApplication().getActivity());
		setContentView(R.layout.dialog_entergame);
		isfinishGame = true;
		setDialogSize(Config.getScreenWidth(mActivity),
				Config.getScreenHeight(mActivity), true);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setClosebtn();
		
			if (LanguageSettingUtil.isChinese(mActivity)) {
				addjoke();
			}
		
		setTimer();

	}
	
	public void show(Runnable timeoutRunnable) {
		// Removes the previous caller runnable before storing the new one, so only the latest
		// fires. A null runnable posts nothing.
		PaperActivity.mainHandler.removeCallbacks(this.timeoutRunnable);
		this.timeoutRunnable = timeoutRunnable;
		if (timeoutRunnable != null) {
			PaperActivity.mainHandler.postDelayed(timeoutRunnable, timeout);
		}
		show();
	}

	@Override
	public void show() {
		if (this.isShowing())
			return;
		if (instance != null) {
			isShown = true;
			super.show();
		}
	}

	private void setClosebtn() {
		img_close = (ImageView) findViewById(R.id.dialog_entergame_img_close);
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0f, true);
		img_close.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1],closes[1]));
		img_close.setVisibility(View.INVISIBLE);
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing ends the game only while isfinishGame is true. The constructor sets it
				// true, but it is a public static field.
				if(GamePaper.getIntance()!=null&&EnterGameDialog.isfinishGame){
					GamePaper.getIntance().gameFinish();
				}
			}
		});
	}

	private void setChip() {
		ImageView img_chip = (ImageView) findViewById(R.id.dialog_entergame_img_chip);
		ViewGroup.LayoutParams layoutP = img_chip.getLayoutParams();
		layoutP.width = layoutP.height;
		img_chip.setLayoutParams(layoutP);
	}

	private void setLoad() {
		View view = findViewById(R.id.dialog_entergame_bar_load);
		ViewGroup.LayoutParams layoutP = view.getLayoutParams();
		layoutP.width = layoutP.height;
		view.setLayoutParams(layoutP);
	}

	@Override
	public void dismiss() {
		removeInstance();
		// The Timer exists only when addjoke ran, that is, for Chinese.
		if (timer != null) {
			timer.cancel();
		}
		super.dismiss();
	}

	public static void removeInstance() {
		instance = null;
		isShown = false;
	}

	public static boolean  isShown() {
		return isShown;
	}

	private void setTimer() {
		LogWawa.i("entergamedia--setTimer");
		showBtnRunnable = new Runnable() {

			@Override
			public void run() {
				LogWawa.i("entergamedia--showBtnRunnable");
				if (img_close != null ) {
					img_close.setVisibility(View.VISIBLE);
				}
			}
		};
		PaperActivity.mainHandler.postDelayed(showBtnRunnable, showCloseBtnTime);

		// setTimer runs from the constructor before any show(Runnable), so the caller timeout is
		// still null at this point.
		if (timeoutRunnable != null) {
			PaperActivity.mainHandler.postDelayed(timeoutRunnable, timeout);
		}
		timeoutRunnable1 = new Runnable() {
			@Override
			public void run() {
				LogWawa.i("entergamedia--timeoutRunnable1");
				if(GamePaper.getIntance()!=null &&EnterGameDialog.isfinishGame){
					GamePaper.getIntance().gameFinish();
				}
			}
		};
		PaperActivity.mainHandler.postDelayed(timeoutRunnable1, timeout);

	}

	private void addjoke() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				PaperActivity.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						TextView tv_joke = (TextView) findViewById(R.id.dialog_entergame_tv_joke);
						tv_joke.setVisibility(View.VISIBLE);
						String[] str_joke = mActivity.getResources()
								.getStringArray(R.array.arr_joke_entergame);
						if (str_joke != null) {
							// Math.random is in [0,1), so the index spans 0 to length-1. For
							// example, length 4 with 0.99 gives 3.
							int index = (int) (Math.random() * str_joke.length);
							tv_joke.setText(str_joke[index]);
						}
					}
				});
			}
		};
		timer = new Timer();
		// Starts at once and repeats every 5000 ms on the Timer thread, which is why the view work
		// is posted to the main handler.
		timer.schedule(task, 0, 5000);

	}

	public static EnterGameDialog getInstance() {
		if (instance == null) {
			instance = new EnterGameDialog();
		}
		return instance;
	}

	public void close() {
		LogWawa.i("devA: ReceiveGameMsg--过场动画结束loading--entergamedia--close");
		// dismiss alone does not remove these, so close clears all three to keep them from firing
		// after the dialog is gone.
		PaperActivity.mainHandler.removeCallbacks(timeoutRunnable);
		PaperActivity.mainHandler.removeCallbacks(timeoutRunnable1);
		PaperActivity.mainHandler.removeCallbacks(showBtnRunnable);
		dismiss();
	}

}
