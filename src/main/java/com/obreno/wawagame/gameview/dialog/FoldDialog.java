/*
 * Shows a card-flip reward dialog fed by a Message_DPReturnCardDataList. Callers get the dialog
 * through getInstance, load data with initData, then call show. Half a second after the window
 * appears, the FoldView flip animation starts. When cards remain, a touch release on the FoldView
 * sends a request for the first card's returnCardId, and setSure later removes that card, lowers
 * the remaining count and refreshes the tip. The front card's reward name, count and id are copied
 * into static FoldUtil fields, which the dismiss listener reads for its toast. The static
 * isShow/isHide flags and the single static instance are shared by all callers, and dismiss resets
 * them.
 */
package com.obreno.wawagame.gameview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.GameEntry;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.BubbleView;
import com.obreno.wawapak.view.fold.FoldView;
import com.obreno.wawapak.view.fold.Message_DPReturnCardData;

public class FoldDialog extends WawaDialog {
	private FoldView foldView;
	private ImageView btnClose;
	private BubbleView bubbleView;
	private TextView tvNum;
	private TextView tvTip;
	private TextView tvPlayCount;
	private RelativeLayout rlPlayCount;
	private TextView btnPlay;

	/**
	 * Static, so they describe the one shared dialog for every caller; show does nothing while
	 * isShow is true, and hide sets isHide instead.
	 */
	public static boolean isHide = false;
	public static boolean isShow = false;

	private OnFoldListener mOnFoldListener;

	private Message_DPReturnCardDataList mReturnCardData;

	/**
	 * Per dialog object, so the first-open bubble check in transEnd runs once for each dialog that
	 * getInstance creates, including the new one built after every dismiss.
	 */
	private boolean isFirst = true;
	/**
	 * Replaced when another activity asks for the dialog and cleared by dismiss, so a stale
	 * reference's show call then returns early.
	 */
	private static FoldDialog instance;

	/**
	 * The order matters: the layout must be set before initView looks up views, and initViewBg and
	 * addListers both use the views that initView stores.
	 */
	private FoldDialog(Activity activity) {
		super(activity);

		setContentView(R.layout.dialog_fold);

		initView();

		setDialogSize(
				mActivity.getResources().getDimensionPixelSize(
						R.dimen.dialog_fold_width),
				mActivity.getResources().getDimensionPixelSize(
						R.dimen.dialog_fold_height), true);

		initViewBg();

		addListers();
	}

	private void addListers() {
		this.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The flip animation is posted on the shared main handler to begin 500 ms after
				// the window is shown.
				PaperActivity.mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						foldView.startFold();// 开始翻牌动画
					}
				}, 500);
			}
		});

		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 在Dialog监听里显示Toast
				if (FoldView.isShowToast && (FoldUtil.fidName != null)) {
					// The reward shown is the one saved by initData or setSure; clearing
					// FoldView.isShowToast afterwards keeps a later dismiss from showing the same
					// toast again.
					Toast.makeText(
							mActivity,
							mActivity.getString(
									R.string.dialog_fold_award_tip,
									FoldUtil.fidName, FoldUtil.fidCount + ""),
							Toast.LENGTH_LONG).show();
					FoldView.isShowToast = false;
				}
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play(
						"sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});

		foldView.setOnTouchEventListener(new FoldView.OnTouchEventListener() {

			@Override
			public void onTouchUp(FoldView foldView) {
				// With an empty card list nothing is sent; otherwise the request names the front
				// card, which setSure removes afterwards.
				if (!mReturnCardData.mMessage_DPReturnCardDatas.isEmpty()) {
					FoldUtil
							.sendFoldDataRequest(
									36,
									mReturnCardData.mMessage_DPReturnCardDatas
											.get(0).returnCardId);
				}
			}

			@Override
			public void onTouchDown(FoldView foldView) {
			}

			public void transEnd(FoldView view) {

				// Only the first transEnd of this dialog checks the per-user config key, which
				// defaults to true; if it is still true, the key is set to false and the bubble
				// tip shows for 2000 ms, so each user id sees it only while that stored flag is
				// unset.
				if (isFirst) {
					int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);
					if (ConfigUtil.getBoolValue(mActivity,
							"KEY_DP_NEW_FOLD_FIRST_OPEN" + userId,
							true)) {
						ConfigUtil.setValue(mActivity,
								"KEY_DP_NEW_FOLD_FIRST_OPEN" + userId,
								false);
						bubbleView.startBubble(new String[] { mActivity
								.getString(R.string.dialog_fold_bubble_tip) },
								24, Color.BLACK, 255,
								BubbleView.BubbleStyle.BOTTOM, true);
						PaperActivity.mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								bubbleView.setVisibility(View.GONE);
							}
						}, 2000);
					}
					isFirst = false;
				}
			}

			@Override
			public void foldEnd(FoldView foldView) {
				// dismiss nulls the listener, so a foldEnd that arrives after closing reaches
				// nobody.
				if (mOnFoldListener != null) {
					mOnFoldListener.foldEnd();
				}
			}

		});
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play(
						"sounds/hall_paper_btn.ogg");
				// Inside a GamePaper the button only closes the dialog; anywhere else it also
				// enters the game on the application's current activity.
				if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
					dismiss();
				} else {
					dismiss();
					GameEntry game = new GameEntry();
					game.enterGame(
							(PaperActivity) SystemApplication
									.getCurrentApplication().getActivity(),
							null);
				}
			}
		});
	}

	/**
	 * The activity is used only when no instance exists for it. Later calls with the same activity
	 * return the existing dialog.
	 */
	public static FoldDialog getInstance(Activity activity) {
		// A dialog built for a different activity is dropped and rebuilt for the new one.
		if (instance == null || instance.mActivity != activity) {
			instance = new FoldDialog(activity);
		}

		return instance;
	}

	@Override
	public void show() {
		// Also returns when instance was cleared, so a reference kept after dismiss cannot reopen.
		if (isShow || instance == null) {
			return;
		}
		super.show();
		setHide(false);
		setShow(true);
	}

	@Override
	public void dismiss() {
		// The listener, both flags and the static instance are reset, so the next getInstance
		// builds a fresh dialog with isFirst true again.
		super.dismiss();
		mOnFoldListener = null;
		setShow(false);
		setHide(false);
		removeInstance();
	}

	private static void setShow(boolean show) {
		isShow = show;
	}

	private static void setHide(boolean hide) {
		isHide = hide;
	}

	public static void removeInstance() {
		instance = null;
	}

	@Override
	public void hide() {
		// Unlike dismiss, this keeps the instance, data and listener, so the same dialog can be
		// shown again.
		super.hide();
		setShow(false);
		setHide(true);
		LogWawa.i("FoldDialog=======" + "isHide:" + isHide);
	}

	private void initView() {

		foldView = (FoldView) findViewById(R.id.dialog_fold_view_fold);

		btnClose = (ImageView) findViewById(R.id.dialog_fold_iv_close);

		tvNum = (TextView) findViewById(R.id.dialog_fold_tv_fold_num);

		tvNum.getPaint().setFakeBoldText(true);

		tvTip = (TextView) findViewById(R.id.dialog_fold_tv_tip);

		rlPlayCount = (RelativeLayout) findViewById(R.id.dialog_fold_rl_game);

		tvPlayCount = (TextView) findViewById(R.id.dialog_fold_tv_game_num);

		btnPlay = (TextView) findViewById(R.id.dialog_fold_iv_start);

		bubbleView = (BubbleView) findViewById(R.id.dialog_fold_bubble);
	}

	private void initViewBg() {

		// 设置图片
		Drawable[] closes = mImageCache.getDrawables(
				R.drawable.btnclose_public, 1, 2, 1, true);

		// The first drawable from getDrawables is the normal background and the second is the
		// pressed one.
		btnClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnClose,
				closes[0], closes[1]);

		findViewById(R.id.dialog_fold_rl_bg).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_fold_bg));

		findViewById(R.id.dialog_fold_iv_headline).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_fold_headline));

		Drawable[] drabtns = mImageCache.getDrawables(
				R.drawable.dialog_base_btn_yellow, 1, 2, 0.8f, true);

		// The second frame is used for both non-default states of the state drawable.
		btnPlay.setBackgroundDrawable(mImageCache.getStateDrawable(drabtns[0],
				drabtns[1], drabtns[1]));

	}

	/**
	 * A null list is ignored and the previous data stays. mReturnCardData must be set before
	 * updateTip, which reads it. Each front card is expected to carry at least one CardEntity,
	 * because get(0) is read without a check.
	 */
	public void initData(Message_DPReturnCardDataList returnCardDataList) {
		if (returnCardDataList != null) {
			this.mReturnCardData = returnCardDataList;
			updateTip();
			tvTip.setText(mActivity.getString(R.string.dialog_fold_tip,
					mReturnCardData.playCount + "", mReturnCardData.dayCount
							+ ""));

			if (!mReturnCardData.mMessage_DPReturnCardDatas.isEmpty()) {
				// 保存第一张牌的奖励信息
				Message_DPReturnCardData.CardEntity mCardEntity = returnCardDataList.mMessage_DPReturnCardDatas
						.get(0).cardEntityList.get(0);

				// The logs print the previous reward values before they are overwritten.
				LogWawa.i("FoldUtil=====" + "fidName:" + FoldUtil.fidName);
				LogWawa.i("FoldUtil=====" + "fidCount:" + FoldUtil.fidCount);
				FoldUtil.fidName = mCardEntity.name;
				FoldUtil.fidCount = mCardEntity.fCount;
				FoldUtil.fId = mCardEntity.fId;

			}

			foldView.initData(returnCardDataList.mMessage_DPReturnCardDatas);

		}
	}

	private void updateTip() {
		// Example: count 0 with residueCount 3 shows the progress row, curPlay of playCount; count
		// 2 shows the count text with 2; count 0 with residueCount 0 shows the no-cards text.
		// Inside a GamePaper the play button is hidden in the first case.
		if (mReturnCardData.count == 0 && mReturnCardData.residueCount != 0) {

			rlPlayCount.setVisibility(View.VISIBLE);
			tvNum.setVisibility(View.GONE);

			tvPlayCount.setText(mActivity.getString(
					R.string.dialog_fold_play_count, mReturnCardData.curPlay
							+ "", mReturnCardData.playCount));

			if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
				btnPlay.setVisibility(View.GONE);
			}
		} else {
			rlPlayCount.setVisibility(View.GONE);
			tvNum.setVisibility(View.VISIBLE);

			if (mReturnCardData.count != 0) {
				tvNum.setText(mActivity.getString(R.string.dialog_fold_num,
						mReturnCardData.count + ""));
			} else {
				tvNum.setText(mActivity.getString(R.string.dialog_fold_num_no));
			}
		}
	}

	/**
	 * Consumes the front card. The count drops by one, but not below zero (0 becomes -1, then 0).
	 * The reward of the card being flipped is saved before remove(0), so the dismiss toast names
	 * that card, and the next onTouchUp uses the following card's returnCardId.
	 */
	public void setSure() {
		mReturnCardData.count--;
		if (mReturnCardData.count < 0) {
			mReturnCardData.count = 0;
		}
		if (!mReturnCardData.mMessage_DPReturnCardDatas.isEmpty()) {
			// 保存第一张牌的奖励信息
			Message_DPReturnCardData.CardEntity mCardEntity = mReturnCardData.mMessage_DPReturnCardDatas
					.get(0).cardEntityList.get(0);

			LogWawa.i("FoldUtil=====" + "fidName:" + FoldUtil.fidName);
			LogWawa.i("FoldUtil=====" + "fidCount:" + FoldUtil.fidCount);
			FoldUtil.fidName = mCardEntity.name;
			FoldUtil.fidCount = mCardEntity.fCount;
			FoldUtil.fId = mCardEntity.fId;

		}

		if (!mReturnCardData.mMessage_DPReturnCardDatas.isEmpty()) {
			mReturnCardData.mMessage_DPReturnCardDatas.remove(0);
		}

		updateTip();
		foldView.setSure();
	}

	public void setonFoldListener(OnFoldListener onFoldListener) {
		mOnFoldListener = onFoldListener;
	}

	/**
	 * Single callback, fired when FoldView reports its fold has ended.
	 */
	public interface OnFoldListener {

		void foldEnd();
	}

}
