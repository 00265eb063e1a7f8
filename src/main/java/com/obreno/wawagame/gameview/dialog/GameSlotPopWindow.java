/*
 * Runs a singleton slot-machine popup: building it inflates the layout, binds the views, sets
 * their images and wires the button and dismiss listeners. show() displays the window on the main
 * handler, shows a one-time tip bubble, and keeps a loading dialog up until the icon bitmaps
 * arrive. Each spin flows from playRoll() through listeners on the roll view, then the award
 * popup, then the chip-fall view, and ends by chaining another spin in auto mode or by re-enabling
 * the buttons. The spin result comes in through endRoll(), and bet choice comes from
 * initNewSlotInfo() and dealBetNum(). Dismissing clears the singleton and recycles the image
 * cache.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotInfo;
import com.obreno.center.data.filter.MsgNewSlotDataFilter.NewSlotInfo.NewSlotPot;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingTimeOutUtil;
import com.obreno.wawagame.common.LoadingTimeOutUtil.LoadingUtilKEY;
import com.obreno.wawagame.common.LoadingTimeOutUtil.OnTimeOutListener;
import com.obreno.wawagame.common.NewSlotUtil;
import com.obreno.wawagame.common.NewSlotUtil.OnAllBitmapReceiveListener;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.BubbleView;
import com.obreno.wawapak.view.slot.game.GameChipFallView;
import com.obreno.wawapak.view.slot.game.GameChipFallView.ChipAmount;
import com.obreno.wawapak.view.slot.game.GameChipFallView.OnChipFallListener;
import com.obreno.wawapak.view.slot.game.GamePopupView;
import com.obreno.wawapak.view.slot.game.GamePopupView.AwardLevel;
import com.obreno.wawapak.view.slot.game.GamePopupView.OnPopupWinListener;
import com.obreno.wawapak.view.slot.game.GameSlotRollView;
import com.obreno.wawapak.view.slot.game.GameSlotRollView.OnRollListener;
import com.obreno.wawapak.view.slot.game.GameSlotRollView.SlotWinType;
import com.obreno.wawapak.view.slot.game.GameSlotWinRectView;
import com.obreno.wawapak.view.slot.game.GameSlotWinRectView.OnSlotWinRectListener;

import java.util.Arrays;

/**
 * Only one instance is held at a time; the dismiss listener nulls the reference, so the next
 * getInstance() builds a fresh window and image cache.
 */
public class GameSlotPopWindow {

	private Activity mActivity;
	private PopupWindow mPopupWindow;

	private RelativeLayout rlFirstPrize;
	private TextView tvGoodLuck;
	private GamePopupView popupView;// 奖的数值
	private GameChipFallView fallChipView;// 筹码掉落
	private GameSlotRollView slotRollView;// 中间旋转
	private GameSlotWinRectView slotWinRectView;// 中奖金条出现及移动

	private ImageView btnAutoPlay;
	private ImageView btnPlay;
	private RelativeLayout btnBet;
	private ImageView btnClose;
	private TextView tvBet;
	private TextView tvFirstPrize;

	private BubbleView mBubbleView;

	/**
	 * Static so callers can check visibility without an instance; it is set true inside show's
	 * posted runnable and false on every dismiss path.
	 */
	private static boolean isShowing = false;
	private static GameSlotPopWindow gameSlotPopWindow = null;

	private ImageCache mImageCache;
	/**
	 * Index 0 is the normal play image and index 1 the pressed one; simulateClickStart swaps
	 * between them.
	 */
	private Drawable[] draPlay;

	/**
	 * While true, each finished spin starts the next one as long as canPlaySlot(potMoney) passes.
	 */
	private boolean autoPlay;

	/**
	 * Position of the selected pot in mNewSlotInfo.newSlotPots; it is written by initTextValue's
	 * posted runnable and advanced by dealBetNum.
	 */
	private int index;
	private NewSlotInfo mNewSlotInfo;
	/**
	 * Stays null until initNewSlotInfo runs, which the bitmap callback in show checks for.
	 */
	private int[] iconIds;
	/**
	 * potId is sent with each spin request, and potMoney is the amount checked by canPlaySlot
	 * before a spin.
	 */
	private int potId;
	private int potMoney;

	/**
	 * True from the roll's start callback until endAnim; onDismiss uses it to warn when the window
	 * closes mid-spin.
	 */
	protected boolean isRolling;
	private String createTime;
	private int isMaxBonus;
	/**
	 * The last result passed to endRoll; endAnim reads chipnum, isMaxBonus and createTime from
	 * these fields.
	 */
	private int iconId0, iconId1, iconId2;
	private int chipnum;

	/**
	 * draPlay must exist before initVPopWindow, because initViewBg uses draPlay[0], and
	 * addListeners must run after mPopupWindow is created, because it sets the window's dismiss
	 * listener.
	 */
	private GameSlotPopWindow() {
		this.mActivity = SystemApplication.getCurrentApplication()
				.getActivity();
		mImageCache = ImageCache.create(mActivity);
		draPlay = new Drawable[] {
				mImageCache.getDrawable(R.drawable.slot_game_play),
				mImageCache.getDrawable(R.drawable.slot_game_play_press) };
		View vPopWindow = View.inflate(mActivity, R.layout.game_slot, null);
		initVPopWindow(vPopWindow);
		// Both width and height are scaled with getDefaultY.
		mPopupWindow = new PopupWindow(vPopWindow, SystemConsts
				.getDefaultY(700), SystemConsts.getDefaultY(465));
		addListeners();
	}

	private void initVPopWindow(View vPopWindow) {
		// A new instance always starts with the static flag cleared, even if an earlier window
		// left it set.
		setShowing(false);
		initView(vPopWindow);
		initViewBg(vPopWindow);
	}

	private void initView(View vPopWindow) {
		rlFirstPrize = (RelativeLayout) vPopWindow
				.findViewById(R.id.game_slot_rl_first_prize);
		tvGoodLuck = (TextView) vPopWindow.findViewById(R.id.game_slot_tv_luck);
		popupView = (GamePopupView) vPopWindow
				.findViewById(R.id.game_slot_popup_view);
		fallChipView = (GameChipFallView) vPopWindow
				.findViewById(R.id.game_slot_chip_fall_view);
		slotRollView = (GameSlotRollView) vPopWindow
				.findViewById(R.id.game_slot_iv_roll);
		slotWinRectView = (GameSlotWinRectView) vPopWindow
				.findViewById(R.id.game_slot_iv_win_rect);
		btnAutoPlay = (ImageView) vPopWindow
				.findViewById(R.id.game_slot_iv_auto_play);
		btnPlay = (ImageView) vPopWindow.findViewById(R.id.game_slot_iv_play);
		btnBet = (RelativeLayout) vPopWindow.findViewById(R.id.game_slot_iv_bet);
		btnClose = (ImageView) vPopWindow.findViewById(R.id.game_slot_iv_close);
		tvBet = (TextView) vPopWindow.findViewById(R.id.game_slot_tv_bet);
		tvFirstPrize = (TextView) vPopWindow
				.findViewById(R.id.game_slot_tv_first_prize);
		mBubbleView = (BubbleView) vPopWindow
				.findViewById(R.id.game_slot_bubble_view);
	}

	private void initViewBg(View vPopWindow) {
		vPopWindow.findViewById(R.id.game_slot_iv_roll_line).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.slot_line));
		// The first-prize image goes through the getDrawable overload that takes a 0.8f factor,
		// not the plain resource lookup.
		vPopWindow.findViewById(R.id.game_slot_iv_first_prize).setBackgroundDrawable(
				mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.slot_first_prize), 0.8f));
		btnAutoPlay.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.slot_game_play_auto));
		btnPlay.setBackgroundDrawable(draPlay[0]);
		btnBet.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.slot_game_bet));
		btnClose.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.slot_close));

		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAutoPlay, mImageCache
				.getDrawable(R.drawable.slot_game_play_auto), mImageCache
				.getDrawable(R.drawable.slot_game_play_auto_press));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnPlay, draPlay[0],
				draPlay[1]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnBet, mImageCache
				.getDrawable(R.drawable.slot_game_bet), mImageCache
				.getDrawable(R.drawable.slot_game_bet_press));
		// The close button uses the variant that takes a 0.6f factor instead of a separate pressed
		// drawable.
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose, 0.6f);

		vPopWindow.findViewById(R.id.game_slot_rl_bg).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.slot_game_bg));
		vPopWindow.findViewById(R.id.game_slot_iv_roll_glass).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.slot_glass));
	}

	/**
	 * Creates the window lazily, both on the first call and after each dismissal has cleared the
	 * reference.
	 */
	public static GameSlotPopWindow getInstance() {
		if (gameSlotPopWindow == null)
			gameSlotPopWindow = new GameSlotPopWindow();
		return gameSlotPopWindow;
	}

	private static void setShowing(boolean flag) {
		isShowing = flag;
	}

	public static boolean isShowing() {
		return isShowing;
	}

	/**
	 * All work is posted to the main handler; the early return keeps repeated calls from showing
	 * the window twice.
	 */
	public void show(final View parent) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mPopupWindow == null || mPopupWindow.isShowing())
					return;
				setShowing(true);
				// Anchored at the parent's top-left, with x 0 and y 132 scaled through
				// SystemConsts.
				mPopupWindow.showAtLocation(parent, Gravity.LEFT
						| Gravity.TOP, SystemConsts.getDefaultX(0),
						SystemConsts.getDefaultY(132));
				// 首次显示时的引导气泡
				if(ConfigUtil.getBoolValue(mActivity, "KEY_DP_GAME_IS_SHOW_SLOT_BUBBLE_TIP", true)){
					ConfigUtil.setValue(mActivity, "KEY_DP_GAME_IS_SHOW_SLOT_BUBBLE_TIP", false);
					mBubbleView.setIsAlignLeft(true);// 控制气泡往左还是往右指
					mBubbleView.startBubble(mActivity.getResources().getStringArray(R.array.slot_game_tip), 24, Color.BLACK, 255, BubbleView.BubbleStyle.BOTTOM, true);// 控制气泡生成方向
					// Hides the bubble after 4000 ms; the null check covers the case where the
					// view reference is gone.
					PaperActivity.mainHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(mBubbleView!=null){
								mBubbleView.setVisibility(View.GONE);
							}
						}
					}, 4000);
				}
				// The loading dialog keyed SLOT_INIT_FAIL stays open until the bitmap callback
				// closes it; on timeout it re-registers NewSlotUtil and closes the popup.
				LoadingTimeOutUtil.getInstance().showLoadingDialog(LoadingUtilKEY.SLOT_INIT_FAIL, new OnTimeOutListener() {
					
					@Override
					public void onTimeOut(DialogInterface dialog) {
						NewSlotUtil.getInstance().register();
						if (mPopupWindow != null)
							mPopupWindow.dismiss();
					}
				});
				NewSlotUtil.getInstance().setOnAllBitmapReceiveListener(
						new OnAllBitmapReceiveListener() {

							@Override
							public void callBack() {
								// If initNewSlotInfo has not run, no bitmaps are loaded and only
								// the loading dialog is closed.
								if (iconIds != null) {
									Bitmap[] bitmaps = new Bitmap[iconIds.length];
									for (int i = 0; i < iconIds.length; i++) {
										bitmaps[i] = NewSlotUtil.getInstance().getBitmap(
												iconIds[i]);
									}
									// The bitmaps and ids are passed in the same order, so
									// bitmaps[i] is the image for iconIds[i].
									slotRollView.changBtm(bitmaps, iconIds);
								}
								LoadingTimeOutUtil.getInstance().closeLoadingDialog(LoadingUtilKEY.SLOT_INIT_FAIL);
							}
						});
			}
		});
	}

	/**
	 * isShowing is checked on the calling thread, but the dismissal is posted; the real teardown
	 * happens in the dismiss listener.
	 */
	public void dismiss() {
		LogWawa.i("GameSlot----dismiss--");
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			PaperActivity.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					GameSlotPopWindow.setShowing(false);
					mPopupWindow.dismiss();
				}
			});
		}
	}

	private void addListeners() {
		mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						LogWawa.i("GameSlot----dismiss--1111111");
						GameSlotPopWindow.setShowing(false);
						DPSoundManager.getInstance(mActivity).stopLoopPlay("sounds/one_arm_bandit_run_roll.ogg");
						// Nulling both references forces a rebuild on the next getInstance();
						// later code guards mPopupWindow with null checks for this reason.
						mPopupWindow = null;
						gameSlotPopWindow = null;
						if (isRolling) {
							ToastUtil.showToast(mActivity, mActivity
									.getString(R.string.slot_close));
						}
						// When the SDK string contains "ANDROID2.3", recycling is delayed by 500
						// ms; otherwise it happens at once, and both paths null the cache after
						// recycling.
						if (PhoneTool.getSDkVersion().contains("ANDROID2.3")) {
							PaperActivity.mainHandler.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											if (mImageCache != null) {
												mImageCache.recycle();
												mImageCache = null;
											}
										}
									}, 500);
						} else {
							if (mImageCache != null) {
								mImageCache.recycle();
								mImageCache = null;
							}
						}
					}
				});

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
				if (mPopupWindow != null)
					mPopupWindow.dismiss();
			}
		});

		btnAutoPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starting auto mode needs canPlaySlot to pass; stopping it only clears the flag
				// and the icon, so a spin already running still finishes.
				if (!autoPlay) {
					if (NewSlotUtil.getInstance().canPlaySlot(potMoney)) {
						DPSoundManager.getInstance(mActivity).play("sounds/start_btn.ogg");
						autoPlayDo();
					}
				} else {
					autoPlayExit();
				}
			}
		});

		btnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NewSlotUtil.getInstance().canPlaySlot(potMoney)) {
					DPSoundManager.getInstance(mActivity).play("sounds/start_btn.ogg");
					playRoll();
				}
			}
		});

		btnBet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DPSoundManager.getInstance(mActivity).play("sounds/start_btn.ogg");
				// Each press moves to the next pot, wrapping around.
				dealBetNum();
			}
		});
	}

	/**
	 * Flashes the pressed play image for 100 ms, so spins started by auto mode look like a button
	 * press.
	 */
	private void simulateClickStart() {
		btnPlay.setBackgroundDrawable(draPlay[1]);
		PaperActivity.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				btnPlay.setBackgroundDrawable(draPlay[0]);
			}
		}, 100);
	}

	/**
	 * Drops a small chip shower with listeners that only log; it is separate from the playRoll
	 * chain.
	 */
	public void startChipFall() {
		fallChipView.startChipFall(ChipAmount.SMALL,
				new OnChipFallListener() {
					@Override
					public void start(GameChipFallView chipFallView) {
						LogWawa.i("OnChipFallListener--start");
					}

					@Override
					public void end(GameChipFallView chipFallView) {
						LogWawa.i("OnChipFallListener--end");
					}
				});
	}

	/**
	 * true shows the good-luck text during a spin, and false restores the first-prize row.
	 */
	private void changeHeadText(boolean isStart) {
		if (isStart) {
			rlFirstPrize.setVisibility(View.GONE);
			tvGoodLuck.setVisibility(View.VISIBLE);
		} else {
			rlFirstPrize.setVisibility(View.VISIBLE);
			tvGoodLuck.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps the auto button to its exit images and starts only the first spin; later spins are
	 * chained from the listeners in playRoll.
	 */
	private void autoPlayDo() {
		autoPlay = true;
		btnAutoPlay.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.slot_game_play_exit));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAutoPlay, mImageCache
				.getDrawable(R.drawable.slot_game_play_exit), mImageCache
				.getDrawable(R.drawable.slot_game_play_exit_press));
		playRoll();
	}

	private void autoPlayExit() {
		autoPlay = false;
		btnAutoPlay.setBackgroundDrawable(mImageCache
				.getDrawable(R.drawable.slot_game_play_auto));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnAutoPlay, mImageCache
				.getDrawable(R.drawable.slot_game_play_auto), mImageCache
				.getDrawable(R.drawable.slot_game_play_auto_press));
	}

	/**
	 * Stores the result for endAnim, then lets a visible roll view finish its own animation, which
	 * later calls OnRollListener.end.
	 */
	public void endRoll(int iconId0, int iconId1, int iconId2,
			SlotWinType slotWinType, int chipnum, int isMaxBonus,
			String createTime) {
		this.iconId0 = iconId0;
		this.iconId1 = iconId1;
		this.iconId2 = iconId2;
		this.chipnum = chipnum;
		this.isMaxBonus = isMaxBonus;
		this.createTime = createTime;
		if (slotRollView != null && slotRollView.isShown()) {
			slotRollView.endRoll(iconId0, iconId1, iconId2, slotWinType, chipnum);
		}
		// When the roll view is not shown, a winning result is finished at once with a toast of
		// chipnum, and no animation or button handling runs.
		if (slotRollView != null && !slotRollView.isShown()) {
			if (slotWinType != SlotWinType.NONE) {
				endAnim();
				changeHeadText(false);
				ToastUtil.showToast(mActivity, Util.getRichString(
						mActivity.getString(R.string.slot_result, chipnum))
						.toString());
			}
		}
	}

	/**
	 * The big-award toast (2500 ms) shows only when isMaxBonus is 1 and both the nickname and
	 * createTime are non-null.
	 */
	private void endAnim() {
		isRolling = false;
		if (isMaxBonus == 1) {
			String nickName = DataCenter.getUD().getValue(UD.STR_NICKNAME);
			if(nickName != null&& createTime != null){
			Spanned tip = Util.getRichString(mActivity.getString(
					R.string.slot_big_award_tip, Util.getTime(createTime),
					nickName, Util.getNumFormat((long) chipnum)));
			ToastUtil.showToast(mActivity, tip, 2500);
			}
		}
	}

	/**
	 * Builds three listeners for every spin that feed into each other: the roll end starts the
	 * award popup, the popup end starts the chip fall, and the chip-fall end closes the spin.
	 */
	private void playRoll() {
		changeHeadText(true);
		OnChipFallListener onChipFallListener = new OnChipFallListener() {

			@Override
			public void start(GameChipFallView chipFallView) {
				DPSoundManager.getInstance(mActivity).play("sounds/one_arm_bandit_chip_down.ogg");
			}

			@Override
			public void end(GameChipFallView chipFallView) {
				// This is the last step on a winning path; it mirrors the NONE branch below by
				// restarting in auto mode or re-enabling the buttons.
				changeHeadText(false);
				endAnim();
				if (autoPlay) {
					if (NewSlotUtil.getInstance().canPlaySlot(potMoney)) {
						playRoll();
					} else {
						btnBet.setEnabled(true);
						btnPlay.setEnabled(true);
						autoPlayExit();
					}
				} else {
					btnBet.setEnabled(true);
					btnPlay.setEnabled(true);
				}
			}
		};

		OnPopupWinListener onPopupWinListener = new OnPopupWinListener() {

			@Override
			public void start(GamePopupView popupView) {
				// SMALL and MIDDEL play the same sound; only BIG has its own.
				switch (popupView.getmAwardLevel()) {
				case SMALL:
					DPSoundManager.getInstance(mActivity).play("sounds/medium_prize.ogg");
					break;
				case MIDDEL:
					DPSoundManager.getInstance(mActivity).play("sounds/medium_prize.ogg");
					break;
				case BIG:
					DPSoundManager.getInstance(mActivity).play("sounds/big_prize.ogg");
					break;
				default:
					break;
				}
			}

			@Override
			public void end(GamePopupView popupView) {
				// Maps the award level to the chip amount; MIDDEL falls through to
				// ChipAmount.MIDDLE, and any other level starts no chip fall, so
				// onChipFallListener.end is not reached for it.
				switch (popupView.getmAwardLevel()) {
				case SMALL:
					fallChipView.startChipFall(
							ChipAmount.SMALL, onChipFallListener);
					break;
				case MIDDEL:
					fallChipView.startChipFall(
							ChipAmount.MIDDLE, onChipFallListener);
					break;
				case BIG:
					fallChipView.startChipFall(
							ChipAmount.BIG, onChipFallListener);
					break;
				default:
					break;
				}
			}
		};

		OnRollListener onRollListener = new OnRollListener() {

			@Override
			public void onRollStart(GameSlotRollView gameSlotRollView,
					int indexColumn) {

			}
			@Override
			public void start(GameSlotRollView slotRollView) {
				LogWawa.i("OnRollListener--start");
				// Bet and play stay disabled until a terminal branch (chip-fall end, NONE or
				// TIMEOUT) enables them again.
				isRolling = true;
				btnBet.setEnabled(false);
				btnPlay.setEnabled(false);
				if (autoPlay) {
					simulateClickStart();
				}
				// The request carries 5, the game_id config parsed as an int, the selected potId,
				// and GameControl.serialNo incremented before it is passed, so each spin sends a
				// new number.
				NewSlotUtil.getInstance().sendNewSlotRequest(5,
						Integer.parseInt(Config.get("game_id")), potId,
						++GameControl.serialNo);
				DPSoundManager.getInstance(mActivity).loopPlay("sounds/one_arm_bandit_run_roll.ogg");
			}

			@Override
			public void end(GameSlotRollView slotRollView) {
				LogWawa.i("OnRollListener--end");
				// SMALL and MIDDLE go straight to the popup, BIG plays the win-rect animation
				// first, NONE ends the spin at once, and TIMEOUT ends it and leaves auto mode.
				SlotWinType winType = slotRollView.getSlotWinType();
				switch (winType) {
				case SMALL:
					popupView.startAnimate(slotRollView.getChipnum(), AwardLevel.SMALL,
							onPopupWinListener);
					break;
				case MIDDLE:
					popupView.startAnimate(slotRollView.getChipnum(), AwardLevel.MIDDEL,
							onPopupWinListener);
					break;
				case BIG:
					OnSlotWinRectListener onSlotWinRectListener = new OnSlotWinRectListener() {
						@Override
						public void start(GameSlotWinRectView slotWinRectView) {
							
						}
						@Override
						public void end(GameSlotWinRectView slotWinRectView) {
							popupView.startAnimate(slotRollView.getChipnum(),
									AwardLevel.BIG,
									onPopupWinListener);
						}
					};
					
					slotWinRectView.startAnim(onSlotWinRectListener);
					break;
				case NONE:
					// With no award animation, this branch does the chip-fall end's work directly.
					endAnim();
					changeHeadText(false);
					if (autoPlay) {
						if (NewSlotUtil.getInstance().canPlaySlot(potMoney)) {
							playRoll();
						} else {
							btnBet.setEnabled(true);
							btnPlay.setEnabled(true);
							autoPlayExit();
						}
					} else {
						btnBet.setEnabled(true);
						btnPlay.setEnabled(true);
					}
					break;
				// A timeout always leaves auto mode, whether or not it was on.
				case TIMEOUT:
					btnBet.setEnabled(true);
					btnPlay.setEnabled(true);
					changeHeadText(false);
					endAnim();
					ToastUtil
							.showToast(
									mActivity,
									mActivity
											.getResources()
											.getString(
													R.string.slot_timeout));
					autoPlayExit();
					break;
				default:
					break;
				}

			}

			@Override
			public void onRollEnd(GameSlotRollView gameSlotRollView,
					int indexColumns) {
				// onRollEnd fires per column, and the roll sound switches to the stop sound only
				// when indexColumns equals 1.
				if(indexColumns==1){
					DPSoundManager.getInstance(mActivity).stopLoopPlay("sounds/one_arm_bandit_run_roll.ogg");
					DPSoundManager.getInstance(mActivity).play("sounds/one_arm_bandit_run_stop.ogg");
				}
			}
		};
		slotRollView.startRoll(onRollListener);
	}

	/**
	 * Does nothing until slot info arrives; for example, with potCount 3 and index 2, index
	 * becomes 3, which is greater than 2, so it wraps to 0.
	 */
	private void dealBetNum() {
		if (mNewSlotInfo != null) {
			index++;
			if (index > mNewSlotInfo.potCount - 1) {
				index = 0;
			}
			NewSlotPot newSlotPot = mNewSlotInfo.newSlotPots.get(index);
			initTextValue(newSlotPot, index);
		}
	}

	/**
	 * Copies the first designssCount ids, then scans the pots from the last index down and keeps
	 * the first pot whose 10x stake the game cash covers, falling back to index 0. For example,
	 * with pots 100, 500 and 1000 and cash 6000, index 2 needs 10000 and fails, while index 1
	 * needs 5000 and is picked.
	 */
	public void initNewSlotInfo(final NewSlotInfo newSlotInfo) {
		this.mNewSlotInfo = newSlotInfo;
		if (mNewSlotInfo != null) {
			iconIds = new int[newSlotInfo.designssCount];
			for (int i = 0; i < newSlotInfo.designssCount; i++) {
				iconIds[i] = newSlotInfo.dsnIds.get(i);
			}
			LogWawa.i("GameSlot------init---" + Arrays.toString(iconIds));
			// 设置设计id列表，并请求bitmap资源
			NewSlotUtil.getInstance().setIconIdsAndDeal(iconIds);
			// 初始化当前玩家金币数量是否符合以第几个倍率为准
			int gameCash = DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH);
			boolean isMeet = false;
			for (int i = mNewSlotInfo.potCount - 1; i >= 0; i--) {
				NewSlotPot newSlotPot = mNewSlotInfo.newSlotPots.get(i);
				if (gameCash >= newSlotPot.pot * 10) {
					initTextValue(newSlotPot, i);
					isMeet = true;
					break;
				}
			}
			if (!isMeet) {
				NewSlotPot newSlotPot = mNewSlotInfo.newSlotPots.get(0);
				initTextValue(newSlotPot, 0);
			}
		}
	}

	/**
	 * Posted to the main handler, so index, potId and potMoney change only after this call
	 * returns. The first-prize text is pot * bigMultiple / 100 in float; for example, a pot of 100
	 * and a bigMultiple of 5000 show 5000.
	 */
	private void initTextValue(final NewSlotPot newSlotPot, final int i) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				index = i;
				potId = newSlotPot.potId;
				potMoney = newSlotPot.pot;
				tvBet.setText(new StringBuilder().append(newSlotPot.pot)
						.toString());
				tvFirstPrize.setText(Util
						.getNumFormat((long) ((float) newSlotPot.pot
								* newSlotPot.bigMultiple / 100f)));
			}
		});
	}

	/**
	 * Unlike endRoll, this stores no result fields and skips the visibility check, handing the end
	 * positions straight to the roll view.
	 */
	public void startWinAnim(int endIndex0, int endIndex1, int endIndex2,
			SlotWinType slotWinType, int chipnum) {
		slotRollView.endRoll(endIndex0, endIndex1, endIndex2, slotWinType, chipnum);
	}

}
