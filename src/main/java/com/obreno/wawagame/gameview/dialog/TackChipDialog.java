/*
 * Dialog for choosing how many chips to take from the player's bank, either to carry onto a table
 * or to buy in during a hand; the chosen amount is the slider's minimum plus its progress. One
 * shared instance is kept per activity: getInstance builds it and dismiss clears it. initData sets
 * the bounds and the default amount, which the show listener reads to size the bar and place the
 * amount label in a task posted to the main handler. Slider moves recompute the amount and snap it
 * to big-blind steps. The positive button sends a table request or a buy-stake action, then
 * dismisses.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawagame.msg.send.Message_DPUserAction;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.PercentageLayout;

public class TackChipDialog extends BaseDialog {
	public static final int TYPE_CARRY_CHIP = 0;// 携带筹码
	public static final int TYPE_BUY_CHIP = 1; // 购买筹码
	private int mType = TYPE_CARRY_CHIP;
	private long mMyChip;// 我的银行筹码
	private int mMaxChip;// 携带筹码上限
	private int mMinChip; // 携带筹码下限
	private int sb; // 小盲
	private SeekBar mSeekBar; // 拖动条
	private Drawable progressDrawable;
	private TextView tvMy, tvCurrent, tvMin, tvMax;
	private Drawable thumbDrawable;
	private ImageView ivCharge, ivAutoTack;
	private Drawable[] checkboxDrawable;
	/**
	 * Amount preselected when shown; in buy mode initData overwrites it with the upper bound.
	 */
	private int defaultBi;
	/**
	 * Recomputed from the slider on every progress change, and sent as a string by the positive
	 * button.
	 */
	protected int currenCash;// 当前抵押的筹码
	protected int roomId;
	protected int tableId;
	protected int serverSide;
	/**
	 * Cleared in dismiss, so every dismissed dialog is dropped and the next getInstance builds a
	 * fresh one.
	 */
	private static TackChipDialog instance;
	private boolean sendTackchip;
	/**
	 * Progress at the last drag sound; a sound plays only after a move of at least max/15, e.g.
	 * 200 chips when the bar max is 3000.
	 */
	protected int progress_pri;
	/**
	 * Set in onShow and used as the reference width when placing the amount label above the thumb.
	 */
	private int width;
	private Activity activity;

	/**
	 * The type and activity only take effect when a new instance is built. While one exists for
	 * the same activity, a different type is ignored.
	 */
	public static TackChipDialog getInstance(Activity activity, int type) {
		// The check uses BaseDialog's mActivity, so a call from another activity replaces the
		// stored instance.
		if (instance == null || instance.mActivity != activity) {
			instance = new TackChipDialog(activity, type);
		}
		return instance;
	}

	@Override
	public void show() {
		// After dismiss the instance is null, so calling show again on the same object does
		// nothing.
		if (!isShowing() && instance != null) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		removeInstance();
	}

	private static void removeInstance() {
		instance = null;
	}

	private TackChipDialog(Activity activity, int type) {
		super(activity, 2);
		mType = type;
		this.activity = activity;
		setContentView(R.layout.dialog_takechip);
		setCancelBtn(null);
		this.forbidenContentScroll();
		this.setCanceledOnTouchOutside(true);
		init();
		// mType is assigned first because the button text is chosen from it.
		setTackChipBtnListener(tcbListener);

	}

	private BaseBtnOnClickListener tcbListener = new BaseBtnOnClickListener() {

		@Override
		public void onClick(BaseDialog dialog) {
			if (mType == TYPE_CARRY_CHIP) {
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						// The loading dialog is shown only when the game paper is already the
						// current one.
						if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
							LoadingUtil.getInstance().showLoadingDialog();
						}
						ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(7, tableId, roomId, serverSide, String.valueOf(currenCash)));
					}
				};
				PaperActivity pa = (PaperActivity) SystemApplication.getCurrentApplication().getActivity();
				// Without a current game paper, a new GamePaper is built and given the runnable;
				// otherwise the runnable is posted to the main handler.
				if (!(PaperActivity.getCurrentPaper() instanceof GamePaper)) {
					LogWawa.i("ReceiveGameMsg--GamePaper-TackChipDialog");
					new GamePaper(pa, runnable);
				}else {
					PaperActivity.mainHandler.post(runnable);
				}
				// Set once the carry request is scheduled; read through isSendTackchip.
				sendTackchip = true;
				
			} else {
				// A zero amount sends no buy action, but the dialog still closes.
				if (currenCash > 0) {
					GameControl.handBuyChip = true;
					ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserAction(DataCenter.getUD().getValue(UD.INT_USER_ID), GameControl.tableInfo.tableDetail.playId, GameControl.tableInfo.tableDetail.tableId, Message_DPUserAction.ACTION_BUY_STAKE, String.valueOf(currenCash), 0, 0, null);
				}
			}
			dismiss();
		}
	};

	private void init() {
		mSeekBar = (SeekBar) findViewById(R.id.dialog_takechip_seekbar);
		changSeekBarUI();
		setListener();
		ivCharge = (ImageView) findViewById(R.id.dialog_takechip_img_charge);
		setAnimation();
		ivCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
				LoadingUtil.getInstance().showLoadingDialog();
				ChargeUtil.sendChargeMenuRequest();
			}
		});
		ivAutoTack = (ImageView) findViewById(R.id.dialog_takechip_img_autotack);
		checkboxDrawable = mImageCache.getDrawables(R.drawable.checkbox, 1, 2, 1f, true);
		setAutoTackBg();
		ivAutoTack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
				SettingManager.getInstance().setAutoBuy(!SettingManager.getInstance().isAutoBuy());
				setAutoTackBg();
			}
		});
		tvMy = (TextView) findViewById(R.id.dialog_takechip_tv_mychip);
		tvCurrent = (TextView) findViewById(R.id.dialog_takechip_tv_current);
		tvMin = (TextView) findViewById(R.id.dialog_takechip_tv_min);
		tvMax = (TextView) findViewById(R.id.dialog_takechip_tv_max);
	}

	private void setAutoTackBg() {
		if (SettingManager.getInstance().isAutoBuy()) {
			// Index 1 shows the checked state while auto-buy is on, index 0 the unchecked state.
			ivAutoTack.setBackgroundDrawable(checkboxDrawable[1]);
		} else {
			ivAutoTack.setBackgroundDrawable(checkboxDrawable[0]);
		}
	}

	private void setListener() {
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// With equal bounds the bar is pinned at 100, and the label position set in onShow
				// is left untouched.
				if (chesckProgress()) {
					return;
				}
				if (isShowing() && Math.abs(progress - progress_pri) >= mSeekBar.getMax() / 15) {
					DPSoundManager.getInstance(activity).play("sounds/drag_slider.ogg");
					progress_pri = progress;
				}
				changViewPosition();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (chesckProgress()) {
					return;
				}
				changViewPosition();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (chesckProgress()) {
					return;
				}
				int bb = 2 * sb;// 大盲
				// An amount within one big blind of the top snaps to the top, e.g. max 5000, bb
				// 100, amount 4950 becomes 5000.
				if (mMaxChip - currenCash <= bb) {
					currenCash = mMaxChip;
				}
				if (mMinChip <= currenCash && currenCash < mMaxChip) {
					// Rounds the progress, not the amount, to a big-blind step: min 1000, bb 100,
					// progress 1260 gives round(12.6)=13, so 2300.
					currenCash = Math.round((float) mSeekBar.getProgress() / bb) * bb + mMinChip;
					if (currenCash > mMaxChip) {
						currenCash = mMaxChip;
					}
				}
				// When the whole range is no wider than a big blind, only the two ends can be
				// chosen, split at half the bar.
				if (mMaxChip - mMinChip <= bb) {
					if (mSeekBar.getProgress() > mSeekBar.getMax() / 2) {
						currenCash = mMaxChip;
					} else {
						currenCash = mMinChip;
					}
				}
				// Setting the progress fires onProgressChanged, which refreshes the label and
				// currenCash to the snapped value.
				mSeekBar.setProgress(currenCash - mMinChip);
			}

			// 上下限相同时把进度固定在最大处，返回 true 表示已被重置
			private boolean chesckProgress() {
				boolean b = false;
				if (mMaxChip == mMinChip) {
					if (mSeekBar.getProgress() < 100) {
						mSeekBar.setProgress(100);
						b = true;
					}
				}
				return b;
			}

		});
		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				tvMy.setText(mActivity.getString(R.string.dialog_tack_chip_current, Util.longToString(mMyChip)));
				tvMin.setText(mActivity.getString(R.string.dialog_tack_chip_min, Util.longToString(mMinChip)));
				tvMax.setText(mActivity.getString(R.string.dialog_tack_chip_max, Util.longToString(mMaxChip)));
				// With equal bounds only one amount exists, so a fixed max of 100 is used and the
				// minimum label is hidden.
				if (mMaxChip == mMinChip) {
					mSeekBar.setMax(100);
					tvMin.setVisibility(View.INVISIBLE);
				} else {
					// Otherwise one progress unit is one chip, with progress 0 meaning mMinChip.
					mSeekBar.setMax(mMaxChip - mMinChip);
					tvMin.setVisibility(View.VISIBLE);
				}
				if (mTextType == 3) {
					width =  SystemConsts.getDefaultX(890);
				} else {
					width =  SystemConsts.getDefaultX(712);
				}

				// Posted so that it runs on a later pass of the main loop, where the seek bar
				// width read below is used for the label position.
				PaperActivity.mainHandler.post(new Runnable() {

					@Override
					public void run() {
						// In buy mode defaultBi equals mMaxChip, so this always selects the upper
						// bound.
						if (mMaxChip >= defaultBi) {
							currenCash = defaultBi;
						} else {
							currenCash = (int) mMyChip;
						}
						if (mMaxChip == mMinChip) {
							currenCash = mMaxChip;
							tvCurrent.setText(Util.longToString(currenCash));
							RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvCurrent.getLayoutParams();
							int x = (width - mSeekBar.getWidth()) / 2 - SystemConsts.getDefaultX(52);
							// Puts the label over the thumb at the right end of the track.
							int left = x + (mSeekBar.getWidth() - thumbDrawable.getIntrinsicWidth());
							param.leftMargin = left;
							tvCurrent.setLayoutParams(param);
							mSeekBar.setProgress(100);
						} else {
							// This fires onProgressChanged, which rounds the amount and moves the
							// label.
							mSeekBar.setProgress(currenCash - mMinChip);
						}
						changViewPosition();
						LogWawa.i("ReceiveGameMsg--currenCash=" + currenCash);
					}
				});
			}
		});
	}

	private int getThumbLeft() {
		// Maps the progress fraction onto the track minus the thumb width, e.g. 1300/4000 of
		// (600-40) gives 182 pixels.
		return (int) (((float) mSeekBar.getProgress() / mSeekBar.getMax()) * (mSeekBar.getWidth() - thumbDrawable.getIntrinsicWidth()));
	}

	protected void changViewPosition() {
		if (mMaxChip != mMinChip) {
			int progress = mSeekBar.getProgress();
			ClipDrawable d = (ClipDrawable) ((LayerDrawable) mSeekBar.getProgressDrawable()).getDrawable(1);
			int progressWidth = d.getIntrinsicWidth();
			d.getIntrinsicHeight();
			float scalew = Config.getScreenWidth(mActivity) / PercentageLayout.baseWidth;
			int leftOff_right = 6;
			int offset = (int) (leftOff_right * scalew);
			ClipDrawable d2 = d;
			// Clip level uses the 0–10000 scale and keeps a margin of offset pixels at both ends,
			// e.g. width 400 and offset 6 give levels 150 to 9850.
			float rate = ((float) (progressWidth - offset * 2) * progress / mSeekBar.getMax() + offset) / progressWidth * 10000;
			d2.setLevel((int) rate);
			d2.invalidateSelf();

			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvCurrent.getLayoutParams();
			int x = (width - mSeekBar.getWidth()) / 2 - SystemConsts.getDefaultX(52);
			int left = x + getThumbLeft();
			param.leftMargin = left;
			LogWawa.i("ReceiveGameMsg--progress=" + progress + ";left=" + left + "x=" + x + "mSeekBar.getWidth()=" + mSeekBar.getWidth());
			tvCurrent.setLayoutParams(param);

			LogWawa.i("ReceiveGameMsg--currenCash=" + currenCash);
			// Amounts strictly between the bounds are floored to a big-blind multiple, e.g. 2260
			// with bb 100 gives 2200, while both ends stay exact.
			currenCash = mMinChip + progress;
			if (mMinChip < currenCash && currenCash < mMaxChip) {
				int bb = 2 * sb; // 大盲
				if (bb != 0 && currenCash % bb != 0) {
					currenCash = (currenCash / bb) * bb;
				}
			}
			LogWawa.i("ReceiveGameMsg--currenCash=" + currenCash);
			tvCurrent.setText(Util.longToString(currenCash));
		}
	}

	private void setAnimation() {
		AnimationDrawable animationDrawable = new AnimationDrawable();
		for (int i = 0; i < 7; i++) {
			// Frame ids are computed as btns_charge_01 + i, so the seven frames must be
			// consecutive resource ids; each frame lasts 100 ms and the loop repeats.
			Drawable drawable = mImageCache.getDrawable(R.drawable.btns_charge_01 + i);
			animationDrawable.addFrame(drawable, 100);
		}
		animationDrawable.setOneShot(false);
		ivCharge.setBackgroundDrawable(animationDrawable);
		animationDrawable.start();
	}

	private void changSeekBarUI() {
		// 改变拖动图标的样式
		thumbDrawable = mImageCache.getDrawable(R.drawable.seekbar_thum_charge);
		mSeekBar.setThumb(thumbDrawable);
		// With no thumb offset, the thumb's left edge matches getThumbLeft's track-minus-thumb
		// mapping.
		mSeekBar.setThumbOffset(0); // 需要设置偏向左侧像素
		// 改变已走区域（主进度条）样式
		Rect bound = mSeekBar.getProgressDrawable().getBounds();
		// The new drawable takes the bounds of the one it replaces.
		progressDrawable = mActivity.getResources().getDrawable(R.drawable.tackchip_seekbar_img);
		progressDrawable.setBounds(bound);
		mSeekBar.setProgressDrawable(progressDrawable);

	}

	public void setTackChipBtnListener(BaseBtnOnClickListener listener) {
		// An unknown type leaves the button text empty.
		String tip = "";
		switch (mType) {
		case TYPE_CARRY_CHIP:
			tip = mActivity.getString(R.string.dialog_tack_chip_carry);
			break;
		case TYPE_BUY_CHIP:
			tip = mActivity.getString(R.string.dialog_tack_chip_buy);
			break;
		default:
			break;
		}
		setPositiveBtn(tip, listener);
	}

	/**
	 * Both modes cap the upper bound at the bank amount, which is cast to int. Only buy mode also
	 * caps the lower bound and collapses it onto the upper one, e.g. bank 1500 and least 2000 give
	 * a single amount of 1500.
	 */
	public void initData(long myBankCash, int sb, int leastBi, int mostBi, int defaultBi, int roomId, int tableId, int serverSide) {
		// 我的筹码、最大携带筹码、最小携带筹码、小盲
		this.mMyChip = myBankCash;
		this.roomId = roomId;
		this.tableId = tableId;
		this.serverSide = serverSide;
		this.sb = sb;

		this.defaultBi = defaultBi;
		if (mType == TYPE_CARRY_CHIP) {
			if (mMyChip >= mostBi) {
				mMaxChip = mostBi;
			} else {
				mMaxChip = (int) mMyChip;
			}
			mMinChip = leastBi;
		} else {// 如果为购买筹码，连上限携带筹码都不够就是最小值
			if (mMyChip >= mostBi) {
				mMaxChip = mostBi;
			} else {
				mMaxChip = (int) mMyChip;
			}
			if (mMyChip >= leastBi) {
				mMinChip = leastBi;
			} else {
				mMinChip = (int) mMyChip;
			}
			if (mMaxChip <= mMinChip) {
				mMinChip = mMaxChip;
			}
			this.defaultBi = mMaxChip;
		}
		LogWawa.i("ReceiveGameMsg--currenCash=" + currenCash);
	}

	public int getTackChip() {
		// Returns the raw slider amount, without the big-blind flooring applied to currenCash.
		return mMinChip + mSeekBar.getProgress();
	}

	public boolean isSendTackchip() {
		return sendTackchip;
	}

}
