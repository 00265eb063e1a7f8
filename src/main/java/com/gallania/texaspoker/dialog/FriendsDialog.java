/*
 * Shows a singleton two-tab dialog: the player's friend list in a ListView and recommended players
 * in a GridView. The constructor builds the views and drawables, fills placeholder data, wires the
 * clicks and at once asks the server for the friend list. Server replies come back through the
 * public update methods, which change the shared lists myFriends and recomFris in place and notify
 * the adapters. isCurShowFri decides which tab reacts to an update. The refresh button spins from
 * the moment a friend-list request is sent until a friend-list message sets isRefreshEnd.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgGameDataExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.ShareUtil;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.SaveOnClickTimeUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.common.methods.PersonInfoControl;
import com.obreno.wawagame.common.methods.ShareSetContentUtil;
import com.obreno.wawagame.gameview.dialog.InviteDialog;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList.Buddy;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.netwrok.response.ShareContentResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.adapter.FriendsAdapter;
import com.obreno.wawapak.adapter.RecommendFrisAdapter;
import com.obreno.wawapak.view.PercentageLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles its own clicks, and through ResponseHandler receives the share-content reply requested
 * by the invite footer.
 */
public class FriendsDialog extends WawaDialog implements View.OnClickListener, ResponseHandler{

	/**是否是玩家好友，用来区分刷新按钮*/
	private boolean isCurShowFri = true;
	/**
	 * False while a friend-list request is pending; the spin animation's repeat callback reads it,
	 * so the spin stops at the end of the current 2-second turn once a friend-list message sets it
	 * true.
	 */
	private boolean isRefreshEnd = true;
	/** 是否为第一次进入推荐好友 */
	private boolean isFirstOpenRec = true;
	/** 更新好友数据后是否需要置顶 */
	private boolean isToTop = true;

	/** 好友和推荐显示的颜色值*/
	private int[] txColors;
	
	private RelativeLayout btnFriends;
	private ImageView btnFriendLogo;
	private TextView tvfriend;
	private RelativeLayout btnRecommend;
	private TextView tvRecommend;
	private ImageView btnRecommendLogo;
	private ImageView btnRefresh;
	private RelativeLayout rlFind;
	private ImageView ivFind;
	
	private RelativeLayout rlList;
	private EditText etUserId;
	private ListView listView;

	private ImageView ivClose;
	
	private RelativeLayout rlGrid;
	private GridView gridView;
	private TextView tvRecRefresh;
	
	/** ListView底部邀请好友footerView */
	private View footerView;
	private FriendsAdapter friendsAdapter;
	private List<Buddy> myFriends;
	private RecommendFrisAdapter recommendFrisAdapter;
	private List<Buddy> recomFris;

	private RelativeLayout rlNoFriends;
	
	private Drawable[] closeDraFrames;
	private Drawable[] DraFrames;
	private Drawable[] friendDraFrames;
	private Drawable[] recommendDraFrames;
	
	/**
	 * Saved by updateFriendsForSendGift and reapplied by updateFriendsData when isToTop is false.
	 */
	private int scrollY;
	
	
	/**
	 * Static so callers can ask whether the dialog is up without holding an instance; show and
	 * dismiss keep it current.
	 */
	private static boolean isShow;

	private static FriendsDialog instance;
	
	private Activity mActivity;
	
	/**
	 * The order matters: initView fills the view fields that every later step uses, and initRes
	 * loads the drawable arrays that initViewBackGround reads. The friend-list request goes out at
	 * construction, before show is called.
	 */
	private FriendsDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		isCurShowFri = true;
		this.setContentView(R.layout.dialog_friends);
		this.setDialogSize(
				activity.getResources().getDimensionPixelSize(R.dimen.dialog_friends_width), 
				activity.getResources().getDimensionPixelSize(R.dimen.dialog_friends_height),
				true);
		initView();
		initRes();
		initViewBackGround();
		initData();
		addListeners();
		sendRefreshListRequest();
		ViewSystem.getInstance().registerItemProxy(this);
	}
	public static boolean isShow() {
		return isShow;
	}	
	
	/**
	 * A cached dialog is reused only for the same Activity; a different Activity, or a null
	 * instance after dismiss, builds a fresh dialog that requests the list again.
	 */
	public static FriendsDialog getInstance(Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new FriendsDialog(activity);
		}
		return instance;
	}
	

	/**
	 * Clearing the static instance means the next getInstance call builds a new dialog rather than
	 * reshowing this one.
	 */
	public void dismiss() {
		super.dismiss();
		isShow = false;
		instance = null;
	}
	
	public void show() {
		super.show();
		isShow = true;
	}	
	
	
	private void initView() {
		ivClose = (ImageView) findViewById(R.id.dialog_friends_close);
		btnRefresh = (ImageView) findViewById(R.id.dialog_friends_iv_refresh);		
		btnFriends = (RelativeLayout) findViewById(R.id.dialog_friends_rl_friends);
		tvfriend = (TextView) findViewById(R.id.dialog_friends_tv_friends);
		btnFriendLogo = (ImageView) findViewById(R.id.dialog_friends_iv_friends);
		btnRecommend = (RelativeLayout) findViewById(R.id.dialog_friends_rl_recommend);
		tvRecommend = (TextView) findViewById(R.id.dialog_friends_tv_recommend);
		btnRecommendLogo = (ImageView) findViewById(R.id.dialog_friends_iv_recommend);
	
		//====================== 好友界面 ============
		rlList = (RelativeLayout) findViewById(R.id.dialog_friends_rl_list);
		etUserId = (EditText) findViewById(R.id.dialog_friends_et_id);
		rlFind = (RelativeLayout) findViewById(R.id.dialog_friends_rl_find);
		ivFind = (ImageView) findViewById(R.id.dialog_friends_iv_find);
		listView = (ListView) findViewById(R.id.dialog_friends_lv_friends);
		// Divider height scales 5 design units to the screen; e.g. a 1080 px screen with a base
		// height of 720 gives 1080*5/720 = 7 px after the int cast.
		listView.setDividerHeight((int) (Config.getScreenHeight(mActivity) * 5 / PercentageLayout.baseHeight));
		listView.setSelector(android.R.color.transparent);
		// Over-scroll is turned off except on devices whose manufacturer string contains this
		// name; a null manufacturer keeps the default.
		if (Build.MANUFACTURER != null && !Build.MANUFACTURER.toLowerCase().contains("meizu")) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		listView.setVisibility(View.VISIBLE);
		
		// The invite footer exists only when this config value is 1; otherwise footerView stays
		// null, and the later background and listener code checks for that.
		if (Integer.parseInt(Config.get("is_use_share_sdk")) == 1) {
			//不支持分享则不显示该footerView
			footerView = View.inflate(mActivity, R.layout.paper_hall_lv_footer, null);
			listView.addFooterView(footerView);
		}
		//===================== 推荐好友界面 ==========
		rlGrid = (RelativeLayout) findViewById(R.id.dialog_friends_rl_grid);
		// The friends tab is the default, so the grid starts hidden.
		rlGrid.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.paper_hall_gv_recomm_fris);
		gridView.setSelector(android.R.color.transparent);
		gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		tvRecRefresh = (TextView) findViewById(R.id.dialog_friends_rec_refresh);
		
	}
	private void initViewBackGround() {
		// The close button starts with frame 0 and switches between the two loaded frames on state
		// change.
		ivClose.setBackgroundDrawable(closeDraFrames[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose,
				closeDraFrames[0], closeDraFrames[1]);
		findViewById(R.id.dialog_friends_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_friends_bg));
		btnRefresh.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_hall_refresh));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnRefresh, 0.7f);
		
		etUserId.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.hall_lv_et_id_find));
		etUserId.setPadding(SystemConsts.getDefaultX(15), 0, 0, 0);
		rlFind.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_friends_rl_find));
		ivFind.setImageDrawable(mImageCache.getDrawable(R.drawable.dialog_friends_lv_find));
		listView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_friends_lv_bg));
		if (footerView != null) {
			footerView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_friends_footview_bg));
			footerView.findViewById(R.id.hall_lv_footer_iv_add)
			.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.footer_invite_friend));
			ChangeImageButtonStyle.setButtonBgStateChangeListener(footerView, 0.7f);
		}
		
		gridView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_friends_lv_bg));
		tvRecRefresh.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_friends_rec_refresh));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(tvRecRefresh, 0.7f);
		
		// Applies the tab look for the initial isCurShowFri value of true.
		setFriAndRecBg();

	}
	/**
	 * Skips null views so that a missing layout view doesn't throw.
	 */
	private void addBtnOnClickListener(View btn, View.OnClickListener listener) {
		if (btn != null) {
			btn.setOnClickListener(listener);
		}
	}
	private void addListeners() {
		addBtnOnClickListener(ivClose, this);
		addBtnOnClickListener(btnRefresh, this);
		addBtnOnClickListener(rlFind, this);
		addBtnOnClickListener(btnFriends, this);
		addBtnOnClickListener(btnRecommend, this);
		addBtnOnClickListener(tvRecRefresh, this);
		if (footerView != null) {
			addBtnOnClickListener(footerView, this);
		}	
	}
	
	private void initRes() {
		txColors = new int[] {
				mActivity.getResources().getColor(R.color.dialog_friends_fri_rec_on),
				mActivity.getResources().getColor(R.color.dialog_friends_fri_rec_no)
		};
		
		// setFriAndRecBg and initViewBackGround index these arrays at 0 and 1, so each load must
		// yield at least two frames.
		closeDraFrames = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 
				1, 2, 1.0f, true);
		// setFriAndRecBg gives the selected tab index 1 and the other tab index 0.
		DraFrames = new Drawable[]{
				mActivity.getResources().getDrawable(R.drawable.dialog_friends_tab1),
				mActivity.getResources().getDrawable(R.drawable.dialog_friends_tab2)
		};
		friendDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_friend_logo, 
				1, 2, 1.0f, true);
		recommendDraFrames = mImageCache.getDrawables(R.drawable.paper_hall_recommend_logo, 
				1, 2, 1.0f, true);		
	}
	
	/**
	 * Both adapters keep references to these same lists, so later clear/addAll calls plus a notify
	 * refresh the rows without new adapters.
	 */
	private void initData() {
		myFriends = new ArrayList<Message_DPBuddyList.Buddy>();
		recomFris = new ArrayList<Message_DPBuddyList.Buddy>();
		
		friendsAdapter = new FriendsAdapter(mActivity, mImageCache, myFriends);
		listView.setAdapter(friendsAdapter);
		
		// Seeds the grid with eight placeholder buddies whose iconId is -1, so it shows cells
		// before the first recommendation reply replaces them.
		for (int i = 0; i < 8; i++) {
			Buddy buddy = new Buddy();
			buddy.iconId = -1;
			recomFris.add(buddy);
		}
		recommendFrisAdapter = new RecommendFrisAdapter(mActivity, mImageCache, recomFris);
		gridView.setAdapter(recommendFrisAdapter);
	}
	
	/**
	 * Dispatches on view id; only the footer case waits on a network reply, and receiveResponse
	 * closes the loading dialog it opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_friends_rl_friends:	//好友
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			dealFriendsClick();
			break;
		case R.id.dialog_friends_rl_recommend://推荐好友
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			dealRecommClick();
			break;
		case R.id.dialog_friends_iv_refresh:
			DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
			// A manual refresh always returns the list to its first row.
			isToTop = true;
			sendRefreshListRequest();
			break;
			
		case R.id.dialog_friends_rl_find:
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			sendFindPalyerInfo();
			break;
		case R.id.dialog_friends_rec_refresh:
			DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
			// The recommendation refresh doesn't spin the button or touch isRefreshEnd.
			HallGameControl.sendRecommandFrisRequest();
			break;
		case R.id.dialog_friends_close:
			dismiss();
			break;
		// The footer path opens a loading dialog first; receiveResponse closes it when the share
		// content arrives.
		case R.id.hall_lv_footer:
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			LoadingUtil.getInstance().showLoadingDialog();
			SendRequestUtil.sendShareContentReq(mActivity, this, 1, 121);
			break;
		
		default:
			break;
		}
	}
	
	
	//=========================== 得到数据后的相关业务处理=======================
	/**
	 * 好友和推荐的背景
	 */
	public void setFriAndRecBg(){
		// The selected tab gets the first text color, a shadow offset of 1 and background frame 1,
		// and it is disabled so clicking the tab already shown does nothing. The other tab gets
		// the second color, offset 2 and frame 0, and is enabled.
		if(isCurShowFri){
			tvfriend.setTextColor(txColors[0]);
			tvfriend.setShadowLayer(1, 0, 1, mActivity.getResources().getColor(R.color.paper_hall_fri_rec_shadowcolor_on));
			tvRecommend.setTextColor(txColors[1]);
			tvRecommend.setShadowLayer(1, 0, 2, mActivity.getResources().getColor(R.color.paper_hall_fri_rec_shadowcolor_no));
			btnFriends.setBackgroundDrawable(DraFrames[1]);
			btnRecommend.setBackgroundDrawable(DraFrames[0]);
			btnFriendLogo.setBackgroundDrawable(friendDraFrames[0]);
			btnRecommendLogo.setBackgroundDrawable(recommendDraFrames[0]);
			btnFriends.setEnabled(false);
			btnRecommend.setEnabled(true);
		}else{
			tvfriend.setTextColor(txColors[1]);
			tvfriend.setShadowLayer(1, 0, 2, mActivity.getResources().getColor(R.color.paper_hall_fri_rec_shadowcolor_no));
			tvRecommend.setTextColor(txColors[0]);
			tvRecommend.setShadowLayer(1, 0, 1, mActivity.getResources().getColor(R.color.paper_hall_fri_rec_shadowcolor_on));
			btnFriends.setBackgroundDrawable(DraFrames[0]);
			btnFriendLogo.setBackgroundDrawable(friendDraFrames[1]);
			btnRecommend.setBackgroundDrawable(DraFrames[1]);
			btnRecommendLogo.setBackgroundDrawable(recommendDraFrames[1]);
			btnFriends.setEnabled(true);
			btnRecommend.setEnabled(false);
		}
	}
	
	//======================== ListView============================
	private void dealFriendsClick() {
		isCurShowFri = true;
		setFriAndRecBg();
		// updateFriendsData only notifies while the friends tab shows, so changes that came in
		// while the grid was visible are pushed to the list here.
		friendsAdapter.notifyDataSetChanged();
		showListView();
	}
	private void dealRecommClick() {
		isCurShowFri = false;
		setFriAndRecBg();
		showGridView();
		// The refresh button is hidden on this tab, so its spin is stopped.
		btnRefresh.clearAnimation();
		// Only the first visit fetches recommendations; later visits show the last results until
		// tvRecRefresh is pressed.
		if (isFirstOpenRec) {
			//第一次进入推荐好友则与服务器交互
			HallGameControl.sendRecommandFrisRequest();
			isFirstOpenRec = false;
		}
	}
	
	/**
	 * 显示ListView
	 */
	public void showListView() {
		rlList.setVisibility(View.VISIBLE);
		btnRefresh.setVisibility(View.VISIBLE);
		rlGrid.setVisibility(View.GONE);
	}
	/**
	 * 显示GridView
	 */
	public void showGridView() {
		rlList.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		rlGrid.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Marks the refresh as pending and starts an endless spin that stops itself on a repeat after
	 * isRefreshEnd turns true. The reply arrives as a type 0 message in updateFriendsForBuddyList.
	 */
	private void sendRefreshListRequest() {
		isRefreshEnd = false;
		ViewRotation(btnRefresh, new Animation.AnimationListener(){

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
				if (isRefreshEnd) {
					btnRefresh.clearAnimation();					
				}
			}
		}, new AccelerateDecelerateInterpolator());
		HallGameControl.sendRefreshFrisRequest();
	}
	
	/**
	 * The input is handled in three ways. An empty entry shows a toast. The player's own id
	 * requests their own info. Any other entry is parsed as a long and sent only if it falls in
	 * 1..Integer.MAX_VALUE, so "0" or "2147483648" shows the error toast. A non-numeric entry such
	 * as "abc" throws, and the catch only prints the trace, with no toast.
	 */
	private void sendFindPalyerInfo() {
		HallGameControl.hideInput(mActivity, etUserId);
		String friendId = etUserId.getText().toString().trim(); 
		if (TextUtils.isEmpty(friendId)) {
			//查找好友ID为空
			Toast.makeText(mActivity, mActivity.getString(R.string.dialog_friends_et_id_null), Toast.LENGTH_SHORT).show();
		} else if (friendId.equals(""+DataCenter.getUD().getValue(UD.INT_USER_ID))) {
			//查找自己
			ConfigUtil.setValue(mActivity, ConfigUtil.KEY_IS_CLIENT_REQUEST_PERSONAL_INF, true);
			PersonInfoControl.sendPersonInfoRequest();
		} else {
			try {
				// Parsing as long lets values just past the int range reach the range check below
				// instead of failing in the parse.
				long id = Long.parseLong(friendId);
				if (id <= Integer.MAX_VALUE  && id > 0) {
					PersonInfoControl.sendPersonInfoRequest((int)id);
				} else {
					Toast.makeText(mActivity, mActivity.getString(R.string.dialog_friends_et_id_err), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Turns the view one full circle about its center every 2000 ms and repeats forever; the
	 * caller's listener decides when to clear it.
	 */
	private void ViewRotation(View v, Animation.AnimationListener listener, Interpolator interpolator) {
		RotateAnimation mRotateAnimation = null;

		mRotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mRotateAnimation.setInterpolator(interpolator);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setDuration(2000);
		mRotateAnimation.setFillEnabled(true);
		mRotateAnimation.setFillAfter(true);

		mRotateAnimation.setAnimationListener(listener);

		v.setAnimation(mRotateAnimation);
		v.startAnimation(mRotateAnimation);
	}
	

	/**
	 * Acts only while the friends tab shows, and positions the list only when it has rows:
	 * setSelection(0) for the top, or scrollTo back to the saved scrollY.
	 */
	private void updateFriendsData(boolean isToTop) {
		if (isCurShowFri) {
			friendsAdapter.notifyDataSetChanged();
			if (!myFriends.isEmpty()) {
				if (isToTop) {
					listView.setSelection(0);
				} else {
					listView.scrollTo(0, scrollY);
				}
			}
		}
		
		
	}
	/**
	 * Replaces the grid contents in place, including the eight placeholders; the grid adapter is
	 * notified only while the grid tab shows.
	 */
	private void updateRecFriendsData(List<Buddy> recomList) {
		recomFris.clear();
		recomFris.addAll(recomList);
		if (!isCurShowFri) {
			recommendFrisAdapter.notifyDataChange();			
		}
	}
	
	/**
	 * Copies six fields from the message onto the first buddy with the same userId and returns
	 * true only if at least one differed. For example, a message that changes only roomId still
	 * returns true, while no match or no change returns false.
	 */
	private boolean updateBuddy(Message_DPUserInfo msg) {
		boolean bRet = false;
		for (Buddy bu : myFriends) {
			if (bu.userId == msg.userId) {
				if (bu.online != msg.isOnLine) {
					bu.online = msg.isOnLine;
					bRet = true;
				}
				if (bu.tableId != msg.tableId) {
					bu.tableId = msg.tableId;
					bRet = true;
				}
				if (bu.isFull != msg.isFull) {
					bu.isFull = msg.isFull;
					bRet = true;
				}
				if (bu.roomId != msg.roomId) {
					bu.roomId = msg.roomId;
					bRet = true;
				}
				if (!TextUtils.equals(bu.onlineStr, msg.onLineStr)) {
					bu.onlineStr = msg.onLineStr;	
					bRet = true;				
				}
				if (bu.presentFlag != msg.presentFlag) {
					bu.presentFlag = msg.presentFlag;
					bRet = true;
				}
				
				break;
			}
		}
		return bRet;
	}
	
	
	/**
	 * Ignored on the grid tab; otherwise it saves the scroll offset and refreshes without jumping
	 * to the top.
	 */
	public void updateFriendsForSendGift() {
		if (isCurShowFri) {
			isToTop = false;
			scrollY = listView.getScrollY();
			sendRefreshListRequest();
		}		
	}
	
	/**
	 * Looks for the avatar tagged with this user id in the friend list first, then in the grid,
	 * and only while the dialog is showing.
	 */
	public void updateHeaderImg(int userId){
		if(isShowing()){
			boolean ret = findImageViewAndSetImageDrawable(listView,userId);
			if(!ret){
				ret = findImageViewAndSetImageDrawable(gridView, userId);
			}	
		}
	}
	
	/**
	 * Returns true whenever the tagged view exists, even if no bitmap is cached yet, which stops
	 * the caller from also searching the grid.
	 */
	private boolean findImageViewAndSetImageDrawable(View v,int userId){
		ImageView ivHead = (ImageView) v.findViewWithTag(userId+"");
		boolean ret = false;
		if (ivHead != null) {
			Bitmap bm = BitmapCacheManger.getCache().getBitmapFromCacheByUserId(userId);
			if (bm != null) {
				ivHead.setImageDrawable(new BitmapDrawable(bm));
			}
			ret = true;
		}
		return ret;
	}
	
	
	//======================== 消息处理 ================================
	/**
	 *   更新好友信息
	 */
	public void updateBuddyInfo(Message_DPUserInfo message_DPUserInfo) {
		// Only friend messages that actually change a buddy trigger a redraw, and that redraw is
		// posted 500 ms later on the main handler.
		if (isShowing() && isCurShowFri) {
			if (message_DPUserInfo.isBuddy == 1 && updateBuddy(message_DPUserInfo)) {
				PaperActivity.mainHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {			
						friendsAdapter.notifyDataSetChanged();
					}
				}, 500);
			}
		}
	}
	
	
	/**
	 * The message's reason field carries the removed user id as a string; the toast and the list
	 * update happen only when that id is in the list.
	 */
	public void updateFriendsForDeleteFriend(MessageManager.RootMsgBlock rootMsgBlock) {
		if (isShowing() && isCurShowFri) {
			isToTop = false;
			if(rootMsgBlock.reason != null){
				int userId = Integer.parseInt(rootMsgBlock.reason);
				for(Buddy buddy:myFriends){
					if(buddy.userId == userId){
						Toast.makeText(mActivity,mActivity.getResources().getString(R.string.delete_fri_success_tip), Toast.LENGTH_SHORT).show();
						SaveOnClickTimeUtil.getInstance().removeSaveOneTime(buddy.userId);
						myFriends.remove(buddy);
						updateFriendsData(isToTop);
						// Breaking right after remove means the for-each loop never calls next on
						// the changed list, which would throw ConcurrentModificationException.
						break;
					}
				}
			}
		}
	}

	/**
	 * Type 0 carries the player's friends and ends the pending refresh spin; any other type
	 * carries recommendations. Messages that arrive while the dialog is hidden are dropped.
	 */
	public void updateFriendsForBuddyList(Message_DPBuddyList message_DPBuddyList) {
		if (isShowing()) {
			if (message_DPBuddyList.type == 0) { //好友
				isRefreshEnd = true;
				myFriends.clear();
				myFriends.addAll(message_DPBuddyList.buddyList);
				updateFriendsData(isToTop);
			} else {	//推荐好友
				updateRecFriendsData(message_DPBuddyList.buddyList);
			}
		}		
	}

	
	@Override
	public void receiveResponse(final BaseResponse response) {
		if (response instanceof ShareContentResponse) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					LoadingUtil.getInstance().closeLoadingDialog();
					ShareContentResponse res = (ShareContentResponse)response;
					List<String> list = res.getShareContentArry();
					if (list == null) {
						String[] strs = mActivity.getResources().getStringArray(R.array.invite_content);
						if (strs != null) {
							List<String> list2 = new ArrayList<String>();
							for (String string : strs) {
								list2.add(string);
							}
						} else {
							LogWawa.i("dev----加载分享内容失败");
						}
					}
					
					//按语言设置判断是否使用微信分享
					if (LanguageSettingUtil.getLanguageCode(mActivity) == 3) {
						List<String> mShareContent = res.getShareContentArry();
						if (mShareContent == null) {
							String[] content = mActivity.getResources().getStringArray(R.array.invite_content);
							ShareSetContentUtil.setWeiXinShareContent(mActivity, content[0], content[1], content[2], content[3]);
						} else {
							ShareSetContentUtil.setWeiXinShareContent(mActivity, mShareContent.get(0), mShareContent.get(1), mShareContent.get(2), mShareContent.get(3));
						}
						ShareUtil.postShare(mActivity, SHARE_MEDIA.WEIXIN);
					} else {
						InviteDialog.getInstance(mActivity, res.getShareContentArry()).show();
					}
				}
			});
		}
	}

	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data) {
		super.onViewUpdate(data);
		switch (data.getActionId()) {
		case MsgGameDataExecutor.MVE_PLAYER_COC_CALL_CLOSE:
			this.dismiss();			
			break;
		default:
			break;
		}
	}

}
