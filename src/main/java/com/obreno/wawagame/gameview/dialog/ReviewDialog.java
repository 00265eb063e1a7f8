/*
 * Shows a review of one finished hand: a time range, the table name, the player count, the hand
 * id, five board cards and a list of per-player records. One dialog per activity is kept in a
 * static field. getInstance replaces it when the activity differs, and dismiss clears it, so after
 * each dismissal the next getInstance builds and inflates a fresh dialog. The constructor
 * registers the dialog and the image executor with ViewSystem, and the dismiss listener or
 * getInstance undoes both. Callers get the instance, call initView with a Message_PlayRecord, then
 * show it; onViewUpdate swaps in avatars as their images arrive.
 */
package com.obreno.wawagame.gameview.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obreno.center.data.Config;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.MsgImageRemoteExecutor;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.adapter.ReviewAdapter;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.imgtool.PokerFactoty;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.receive.Message_PlayRecord;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.PercentageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 战局回顾
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ReviewDialog extends WawaDialog {

	/**
	 * Null after any dismiss, which is what makes show on a dismissed object return early.
	 */
	private static ReviewDialog instance;

	private ImageView ivCardsh;
	// 房间名，牌局人数，牌局号
	private TextView ivNewPlay, ivGamblingParty, ivGamblingId;
	private ImageView btnClose;
	private TextView lossText;
	private TextView tvCards, tvCardso, tvCardsf, tvCardsh, tvCardsz, tvPlay,
			tvTime;
	private ListView listView;
	private ReviewAdapter mAdapter;
	private ImageView ivCardsz;
	/* 发的前三条牌 */
	private ImageView ivfImage1, ivfImage2, ivfImage3;
	
	/**
	 * The same list object is handed to the adapter in findView, and initView refills it in place
	 * rather than replacing it.
	 */
	public List<Message_PlayRecord.PlayRecord> mPlayRecordList;
	private Message_PlayRecord mMessage_PlayRecord;

	private ReviewDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.dialog_review);

		// 注册用户头像更新消息
		ViewSystem.getInstance().addEventExcutor(
				MsgImageRemoteExecutor.getInstance());
		// 注册headimage更新消息
		ViewSystem.getInstance().registerItemProxy(this);
		
		// Window setup, view lookup and listeners run in this order because setListener needs
		// btnClose, which findView assigns.
		setupDialog(activity);
		findView();
		setListener();	
		// Undoes both registrations above whenever the dialog closes by any path, including back,
		// outside taps and the close button.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface d) {
				
				// 删除用户头像更新消息
				ViewSystem.getInstance().removeEventExcutor(
						MsgImageRemoteExecutor.getInstance());
				// 删除headimage更新消息
				ViewSystem.getInstance().unregisterItemProxy(ReviewDialog.this);
			}
		});
	}

	public static ReviewDialog getInstance(Activity activity) {
		// A dialog built for another activity is unregistered from ViewSystem before being
		// dropped, so its registrations do not outlive it when it is replaced without being
		// dismissed.
		if (instance != null && instance.mActivity != activity) {
			ViewSystem.getInstance().removeEventExcutor(
					MsgImageRemoteExecutor.getInstance());
			ViewSystem.getInstance().unregisterItemProxy(instance);
			instance = null;
		}
		if (instance == null)
			instance = new ReviewDialog(activity);
		return instance;
	}

	@Override
	public void show() {
		// Skips the call when the dialog is already visible, or when the static reference has been
		// cleared, for example after dismiss; callers must go through getInstance again to show
		// it.
		if (this.isShowing() || instance == null)
			return;
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the static reference on every dismiss forces getInstance to build a new dialog
		// next time.
		removeInstance();
	}

	private static void removeInstance() {
		instance = null;
	}

	public void findView() {
		btnClose = (ImageView) findViewById(R.id.dialog_bt_closeimage);
		ivfImage1 = (ImageView) findViewById(R.id.dialog_review_f_a);
		ivfImage2 = (ImageView) findViewById(R.id.dialog_review_f_b);
		ivfImage3 = (ImageView) findViewById(R.id.dialog_review_f_c);
		ivCardsz = (ImageView) findViewById(R.id.dialog_review_z);
		ivCardsh = (ImageView) findViewById(R.id.dialog_review_h);
		tvTime = (TextView) findViewById(R.id.dialog_review_time_tv);
		ivNewPlay = (TextView) findViewById(R.id.dialog_roomname_text);
		ivGamblingParty = (TextView) findViewById(R.id.dialog_paiju_text);
		ivGamblingId = (TextView) findViewById(R.id.dialog_gamblingId_text);
		listView = (ListView) findViewById(R.id.dialog_review_lv);
		// 判断手机型号，魅族以外的机型关闭过度滚动效果
		if (Build.MANUFACTURER != null) {
			if (!Build.MANUFACTURER.toLowerCase().contains("meizu")) {
				listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			}
		}

		this.findViewById(R.id.dialog_reviewimage).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_review_headline));

		// The first close-button frame becomes the normal state and the second fills both
		// remaining states of the state drawable.
		Drawable[] drawables = mImageCache.getDrawables(
				R.drawable.btnclose_public, 1, 2, 1, true);
		btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(drawables[0],
				drawables[1], drawables[1]));

		mPlayRecordList = new ArrayList<Message_PlayRecord.PlayRecord>();
		
		mAdapter = new ReviewAdapter(mActivity, -1, mPlayRecordList, listView);
		listView.setAdapter(mAdapter);
	}

	/**
	 * Fills the views from one record and relies on findView having run, which the constructor
	 * guarantees. Card images are set in posted runnables that read mMessage_PlayRecord when they
	 * run, so two quick initView calls both show the later record's cards. The record's cards
	 * array needs at least five entries, and a 0 byte shows the card back.
	 */
	public void initView(Message_PlayRecord mPlayRecord) {
		mMessage_PlayRecord = mPlayRecord;
		
		tvTime.setText(mMessage_PlayRecord.startTime + "~"
				+ mMessage_PlayRecord.endTime);
		
		// Indexes 0 to 2 go to the three ivfImage views, 3 goes to ivCardsz and 4 goes to
		// ivCardsh, each in its own runnable.
		ivfImage1.post(new Runnable() {
			@Override
			public void run() {
				if (mMessage_PlayRecord.cards[0] != (byte) 0x00) {
					ivfImage1.setBackgroundDrawable(getPokerDrawable(mMessage_PlayRecord.cards[0]));					
				} else {
					ivfImage1.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paker_back));
				}
			}
		});
		ivfImage2.post(new Runnable() {
			@Override
			public void run() {
				if (mMessage_PlayRecord.cards[1] != (byte) 0x00) {
					ivfImage2.setBackgroundDrawable(getPokerDrawable(mMessage_PlayRecord.cards[1]));
				} else {
					ivfImage2.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paker_back));
				}
			}
		});
		ivfImage3.post(new Runnable() {
			@Override
			public void run() {
				if (mMessage_PlayRecord.cards[2] != (byte) 0x00) {
					ivfImage3.setBackgroundDrawable(getPokerDrawable(mMessage_PlayRecord.cards[2]));
				} else {
					ivfImage3.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paker_back));
				}
			}
		});
		ivCardsz.post(new Runnable() {
			@Override
			public void run() {
				if (mMessage_PlayRecord.cards[3] != (byte) 0x00) {
					ivCardsz.setBackgroundDrawable(getPokerDrawable(mMessage_PlayRecord.cards[3]));
				} else {
					ivCardsz.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paker_back));
				}
			}
		});
		ivCardsh.post(new Runnable() {
			@Override
			public void run() {
				if (mMessage_PlayRecord.cards[4] != (byte) 0x00) {
					ivCardsh.setBackgroundDrawable(getPokerDrawable(mMessage_PlayRecord.cards[4]));			
				} else {
					ivCardsh.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paker_back));
				}
			}
		});

		// The table name comes from the static GameControl table info, not from the record.
		ivNewPlay.setText(GameControl.tableInfo.tableDetail.tableName);
		ivGamblingParty.setText(mActivity.getResources().getString(
				R.string.dialog_review_pokerparty, mMessage_PlayRecord.playerCount));

		ivGamblingId.setText(mActivity.getResources().getString(
				R.string.dialog_review_playid, mMessage_PlayRecord.playId));
		// setBtn runs before notifyDataSetChanged so that rows redrawn by the refresh see the
		// record's btn value.
		mAdapter.setBtn(mMessage_PlayRecord.btn);

		// Clear followed by addAll keeps the list reference the adapter holds; entries are copied
		// as they are, duplicates included.
		mPlayRecordList.clear();
		mPlayRecordList.addAll(mMessage_PlayRecord.playRecordList);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns null for card 0. Otherwise BPoker splits the byte into a number and a color,
	 * PokerFactoty draws the large bitmap, and a new BitmapDrawable wraps it on every call.
	 * initView checks for 0 before calling, so it never passes 0.
	 */
	private BitmapDrawable getPokerDrawable(byte card){
		BitmapDrawable result = null;
		
		if (card == 0) {
			return result;
		} else {
			BPoker bPoker = new BPoker(card);

			LogWawa.i("PlayRecord==============================================getPokerDrawable:" + card);
			result = new BitmapDrawable(
					PokerFactoty.getPokerBtm(mActivity,
							bPoker.getPokerNum(),
							bPoker.getPokerColor(),
							PokerFactoty.Pokermodel.BIG));
		}
		return result;
	}

	public void setListener() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DPSoundManager.getInstance(mActivity).play(
						"sounds/back_close_quit_btn.ogg");
				dismiss();
			}
		});
	}

	/**
	 * 设置对话框的外观和大小
	 */
	public void setupDialog(Activity activity) {
		Window dialogWindow = getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = Config.getScreenWidth(activity);
		lp.height = Config.getScreenHeight(activity);
		// The layout dimensions are scaled by screen size over base size, overwriting the
		// full-screen values set just above. For example, a 1920-pixel width over a base of 960
		// gives 2, so a 400-pixel dimension becomes 800.
		float widthScale = Config.getScreenWidth(activity)
				/ PercentageLayout.baseWidth;
		float heightScale = Config.getScreenHeight(activity)
				/ PercentageLayout.baseHeight;
		lp.width = (int) (activity.getResources().getDimensionPixelSize(
				R.dimen.dialog_review__width) * widthScale);

		lp.height = (int) (activity.getResources().getDimensionPixelSize(
				R.dimen.dialog_review__height) * heightScale);
		dialogWindow.setGravity(Gravity.CENTER);

		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		// An outside tap cancels the dialog, which runs dismiss and so clears the static
		// reference.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onBackPressed() {
		// dismiss clears the static reference before the default back handling, which also closes
		// the dialog.
		dismiss();
		super.onBackPressed();
	}

	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData callData) {
		super.onViewUpdate(callData);

		switch (callData.getActionId()) {
		case MsgImageRemoteExecutor.MVE_IMAGE_CACHE: // 更新头像
			// The event object's string form is parsed as a user id; a non-numeric value makes
			// parseInt throw.
			int updateUserId = Integer.parseInt(callData.getObject().toString());
			if (listView != null) {
				ImageView iv = null;
				// Row avatars are tagged with the user id as a string, so id 1024 matches tag
				// "1024". Rows not currently attached to the list are not found and are skipped.
				iv = (ImageView) listView.findViewWithTag("" + updateUserId);
				if (iv != null) {
					// If the cache has no bitmap for this user, the avatar is left unchanged.
					Bitmap bitmap = BitmapCacheManger.getCache().getBitmapFromCacheByUserId(updateUserId);
					if (bitmap != null) {
						iv.setImageDrawable(new BitmapDrawable(bitmap));
					}
				}
			}
			break;
		}
	}
}
