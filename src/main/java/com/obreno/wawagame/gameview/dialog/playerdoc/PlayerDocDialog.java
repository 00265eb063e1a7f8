/*
 * Shows a player's profile dialog: head image, gender, chips, bullion, ID, play statistics and
 * region, plus one action button whose label and click behaviour depend on whether the viewed user
 * is the local user and on the isBuddy flag. A single instance is kept in a static field.
 * getInstance either builds it or refills it with new user data, and dismiss clears that field so
 * the next call builds a fresh dialog. initData fills the shared header, then adds a hall section,
 * a props list or the local player's table panel according to docType. Being registered with
 * ViewSystem, the dialog receives onViewUpdate events that refresh the head image or close it.
 */
package com.obreno.wawagame.gameview.dialog.playerdoc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgGameDataExecutor;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.MsgImageRemoteExecutor;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingTimeOutUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.SaveOnClickTimeUtil;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.dialog.MemberChargeDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.text.DecimalFormat;
import java.util.HashMap;

@SuppressLint("NewApi")
public class PlayerDocDialog extends WawaDialog implements View.OnClickListener{
	private final float BG_ALPHA = 0.7f;
	/**
	 * sex holds two gender icons cut from one sheet (index 1 for gender 1, index 0 otherwise);
	 * draOperates holds the orange (0) and blue (1) action button backgrounds.
	 */
	private Drawable[] sex,draOperates;
	private LayoutInflater inflater;
	private View myDocView;
	
	/**
	 * The one live dialog; set by getInstance and reset to null by dismiss, never by hide.
	 */
	private static volatile PlayerDocDialog instance;
	
	/**
	 * Read by initData's switch, so it must be set before initData runs.
	 */
	private PLAYER_DOC_TYPE docType;
	private PlayerDocDialogItem playerDocDialogItem;
	private PlayerDocHallItem hallItem;
	private PlayerDocProps propItem;
	public PLAYER_DOC_TYPE getDocType(){
		return docType;
	}
	private boolean isCreate;

	private ImageView ivPlayHead;
	private ImageView ivPlaySex;
	private ImageView ivClose;
	private ImageView ivCrown;		//皇冠
	private ImageView ivMemberTag;	//会员标志
	private TextView tvPlayName;
	private TextView tvJettonNum;
	private TextView tvID;
	private TextView tvTotalNum;
	private TextView tvWinProbability;
	private TextView tvWeekProbability;
	private TextView tvInComing;
	private TextView tvShow;
	private TextView btnFriOperate;
	private TextView tvLocation;
	private TextView tvMemberTip;
	private TextView tvBullionNum;
	/**
	 * Five prop tip labels found in initView and handed to PlayerDocProps for the other-player
	 * view.
	 */
	private TextView[] tvPropTips = new TextView[5];
	private RelativeLayout rlParent;
	
	private LinearLayout llParent;

	private String[] btnTxs;
	private String[] tips;
	/**
	 * Cooldown in milliseconds between repeated sends from the add button: 300000 ms is five
	 * minutes.
	 */
	private static final int PLAYDOC_TIME_LIMIT = 300000;
	/**
	 * 通过游戏单例主dialog
	 */
	public static PlayerDocDialog getInstance(
			Activity activity, PLAYER_DOC_TYPE type,Message_DPUserInfo userInfo) {
		// The first call builds the dialog. Later calls reuse it, setting docType before initData
		// because initData chooses its section from docType.
		if (instance == null) {
			instance = new PlayerDocDialog(activity, type, userInfo);
		} else {		
			instance.docType = type;		
			instance.initData(userInfo);
			
		}
		return instance;
	}

	private PlayerDocDialog(Activity activity, PLAYER_DOC_TYPE type,Message_DPUserInfo userInfo){
		super(activity);
		this.docType = type;
		// The button label and tip arrays are loaded before initData, which indexes them through
		// initbtnFriOperateAndMember.
		btnTxs = mActivity.getResources().getStringArray(R.array.dialog_playdoc_btn_tx);
		tips = activity.getResources().getStringArray(R.array.add_friend_tips);
		setContentView(R.layout.dialog_playerdoc);	
		setDialogSize(
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_playerdoc_width),
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_playerdoc_height),true);
		// Order matters: views must be found before initViewBg sets their backgrounds, and
		// initViewBg must fill sex and draOperates before initData reads them.
		initView();
		initViewBg();
		addListeners();			
		initData(userInfo);
		// Registration lets onViewUpdate receive head image cache events and the close event;
		// dismiss undoes the proxy registration.
		ViewSystem.getInstance().addEventExcutor(MsgImageRemoteExecutor.getInstance());
		ViewSystem.getInstance().registerItemProxy(this);
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				
			}
		});
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// Only the self view creates playerDocDialogItem, so in other views the show event
				// is not forwarded.
				if(playerDocDialogItem!=null){
					playerDocDialogItem.onShow(dialog);
				}
			}
		});
	}

	@Override
	public void show() {
		isCreate=true;
		// After dismiss has nulled instance, calling show on the old object does nothing; callers
		// must go back through getInstance.
		if (!isShowing() && instance!=null) {		
			super.show();
		}
		
	}
	
	public void dismiss(){
		super.dismiss();
		// Unregistering and clearing the instance here means the next getInstance builds a new
		// dialog and registers again.
		ViewSystem.getInstance().unregisterItemProxy(this);
		removeInstance();
	}
	public void hide(){		
		// Unlike dismiss, hiding keeps the registration and the static instance, so getInstance
		// returns this same dialog.
		super.hide();
	}
	
	private static void removeInstance(){
		instance = null;
	}
		
	private void initView(){		
		ivMemberTag = (ImageView)findViewById(R.id.dialog_playerdoc_iv_member);
		ivCrown = (ImageView)findViewById(R.id.dialog_playerdoc_iv_crown);
		tvMemberTip = (TextView)findViewById(R.id.dialog_playerdoc_tv_member_tip);
		
		ivClose = (ImageView) findViewById(R.id.dialog_playerdoc_iv_close);		
		ivPlayHead = (ImageView)findViewById(R.id.dialog_playerdoc_iv_head);
		ivPlaySex = (ImageView)findViewById(R.id.dialog_playerdoc_iv_sex);
		tvPlayName = (TextView)findViewById(R.id.dialog_playerdoc_tv_playname);	
		tvJettonNum = (TextView)findViewById(R.id.dialog_playerdoc_jetton_num);
		tvBullionNum = (TextView)findViewById(R.id.dialog_playerdoc_bullion_num);
		tvID = (TextView)findViewById(R.id.dialog_playerdoc_tv_id);
		tvWinProbability = (TextView)findViewById(R.id.dialog_playerdoc_win);		
		tvWeekProbability = (TextView)findViewById(R.id.dialog_playerdoc_week);		
		tvInComing = (TextView)findViewById(R.id.dialog_playerdoc_incoming);	
		tvShow = (TextView)findViewById(R.id.dialog_playerdoc_show);		
		tvTotalNum = (TextView)findViewById(R.id.dialog_playerdoc_total);	
		tvLocation = (TextView)findViewById(R.id.dialog_playerdoc_location);		
		tvPropTips[0] = (TextView)findViewById(R.id.dialog_playerdoc_tv_prop_tip1);
		tvPropTips[1] = (TextView)findViewById(R.id.dialog_playerdoc_tv_prop_tip2);
		tvPropTips[2] = (TextView)findViewById(R.id.dialog_playerdoc_tv_prop_tip3);
		tvPropTips[3] = (TextView)findViewById(R.id.dialog_playerdoc_tv_prop_tip4);
		tvPropTips[4] = (TextView)findViewById(R.id.dialog_playerdoc_tv_prop_tip5);		
		//按钮
		btnFriOperate = (TextView)findViewById(R.id.dialog_playerdoc_fri_operate);
		
		rlParent = (RelativeLayout)findViewById(R.id.dialog_playerdoc_public_rl);
		
		llParent = (LinearLayout)findViewById(R.id.dialog_doc_content);
		
		// Over-scroll glow is turned off on the scroll area except when the manufacturer string
		// contains the excluded vendor name; a null manufacturer also leaves it on.
		if(Build.MANUFACTURER != null&&!Build.MANUFACTURER.toLowerCase().contains("meizu")){
			//关闭滚动到头部或底部时的颜色改变
			findViewById(R.id.dialog_doc_other).setOverScrollMode(View.OVER_SCROLL_NEVER);
		}		
	}	
	
	private void initViewBg(){	
		// getDrawables splits the close image into two frames; frame 0 is the resting background,
		// and both frames go to the state change listener below.
		Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2, 1.0f, true);
		draOperates = new Drawable[2];
		draOperates[0] = mImageCache.getDrawable(R.drawable.dialog_playdoc_btn_orange);
		draOperates[1] = mImageCache.getDrawable(R.drawable.dialog_playdoc_btn_blue);
		sex = mImageCache.getDrawables(R.drawable.sex_public, 1, 2, 1.0f, true);
		ivClose.setBackgroundDrawable(closes[0]);
		findViewById(R.id.dialog_playerdoc_rl).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_player_doc));
		findViewById(R.id.dialog_playerdoc_iv_jetton).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.chip_public_person_doc));		
		findViewById(R.id.dialog_playerdoc_iv_bullion).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.bullion_public));
		findViewById(R.id.dialog_playerdoc_iv_location).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_playerdoc_iv_location));
	
		
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnFriOperate, 0.7f);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose,closes[0], closes[1]);

		//默认头像
		ivPlayHead.setImageBitmap(
				BitmapFileManager.getBitmap(mActivity, "head_base.png"));
		ivPlaySex.setBackgroundDrawable(sex[1]);
		
	
	}

	private void addListeners(){
		// Only the close icon uses this class's onClick; the action button gets its own listeners
		// in initbtnFriOperateAndMember.
		ivClose.setOnClickListener(this);
		
	}
	/**
	 * Key compared with image cache events in onViewUpdate; -1 means no head image is awaited.
	 */
	private int imageId = -1;
	private void initData(final Message_DPUserInfo userInfo){
		
		Bitmap bitmap = null;
		// Reset on every fill so a reused dialog does not take image updates meant for the
		// previous user.
		this.imageId = -1;
		
		// Icon ids 0 and 11 skip the lookup and keep the default head. Ids 101 and 102 key the
		// image by user id, and any other id keys it by the icon id.
		if (11 != userInfo.iconId&&userInfo.iconId!=0) {

			if (101 == userInfo.iconId
					|| 102 == userInfo.iconId) {
				this.imageId = userInfo.userId;
			} else {
				this.imageId = userInfo.iconId;
			}

			// The icon timestamp is passed only for other users; for the local user null is passed
			// instead.
			bitmap = BitmapCacheUtil.getCacheImage(userInfo.userId,
					userInfo.iconId,
					userInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)?
							null:userInfo.iconTs);
			
			if (bitmap != null) {
				ivPlayHead.setImageBitmap(bitmap);
			}
			
		}
		if (bitmap == null) {
			// 默认头像
			ivPlayHead.setImageBitmap(BitmapFileManager.getBitmap(
					SystemApplication.getCurrentApplication().getActivity(),
					"head_base.png"));
		}
		// Gender 1 shows sex[1]; 2 and any other value show sex[0].
		if(1==userInfo.gender){
			ivPlaySex.setBackgroundDrawable(sex[1]);
		}else if(2==userInfo.gender){
			ivPlaySex.setBackgroundDrawable(sex[0]);
		}else{
			ivPlaySex.setBackgroundDrawable(sex[0]);		
		}
		// A null nickname leaves the previous text in place, which matters when the instance is
		// reused.
		if(userInfo.nickname!=null){
			tvPlayName.setText(userInfo.nickname);			
		}
		if (null != userInfo.gameCash) {
			// gameCash arrives as a string and is parsed to a long before formatting; null shows
			// "0".
			tvJettonNum.setText(
					Util.getNumFormat(Long.valueOf(userInfo.gameCash)));
		}else{
			tvJettonNum.setText("0");
		}
		
		if (0 != userInfo.bullionCount) {
			
			tvBullionNum.setText(Util.getNumFormat(Long.valueOf(userInfo.bullionCount)));
		}else{
			tvBullionNum.setText("0");
		}
		
		if(userInfo.userId!=0){
			tvID.setText(mActivity.getResources().getString(
					R.string.dialog_playerdoc_id,userInfo.userId));
		}
		//周盈利
		if (userInfo.weekWin != null) {
			tvWeekProbability.setText(addTextColor(mActivity.getResources().getString(
					R.string.dialog_playerdoc_week,
					Util.longToString(Long.valueOf(userInfo.weekWin), 7))));
		}else{
			tvWeekProbability.setText(addTextColor(mActivity.getResources().getString(
					R.string.dialog_playerdoc_week,"0")));	
		}
		
		//入池，摊牌
		if(userInfo.allPlay>0){
			tvInComing.setText(addTextColor(
					mActivity.getResources().getString(
							R.string.dialog_playerdoc_incom,
							Util.getPercentage(userInfo.flopPlay, (userInfo.allPlay)))));		
			tvShow.setText(addTextColor(
					mActivity.getResources().getString(
							R.string.dialog_playerdoc_show,
							Util.getPercentage(userInfo.showdownPlay,(userInfo.allPlay)))));
		}else{
			tvShow.setText(addTextColor(mActivity.getResources().getString(
					R.string.dialog_playerdoc_show,0)));	
			tvInComing.setText(addTextColor(mActivity.getResources().getString(
					R.string.dialog_playerdoc_incom, 0)));	
		}
		//下注率
		if(userInfo.stakeCount>0){
			// The rate is addStakeCount divided by stakeCount with one decimal place, e.g. 3 of 2
			// gives "1.5" and 1 of 3 gives "0.3".
			DecimalFormat   fnum = new DecimalFormat("##0.0");  
			tvWinProbability.setText(addTextColor(mActivity.getResources().getString(
					R.string.dialog_playerdoc_win,
					fnum.format((float)userInfo.addStakeCount/(float)userInfo.stakeCount))));		
		}else{
			tvWinProbability.setText(addTextColor(mActivity.getResources().getString(
					R.string.dialog_playerdoc_win, 0)));
		}

		//总局数,胜利数百分比
		tvTotalNum.setText(addTextColor(mActivity.getResources().getString(
				R.string.dialog_playerdoc_total, 
				userInfo.allPlay, userInfo.winPlay, 
				Util.getPercentage(userInfo.winPlay, userInfo.allPlay))));
		
		//区域
		if(userInfo.region!=null){
			tvLocation.setText(mActivity.getResources()
					.getString(R.string.dialog_playerdoc_location, userInfo.region));
		}else{
			//区域默认为空，而不是不显示
			tvLocation.setText(mActivity.getResources()
					.getString(R.string.dialog_playerdoc_location, " "));
		}
		initbtnFriOperateAndMember(userInfo);
		inflater = mActivity.getLayoutInflater();
		
		// Each case adds different content below the shared header. The other-player and self
		// cases first call clearView so views from an earlier use of the reused instance do not
		// stack.
		switch (docType) {
		case HALL_FRI_DOC:
			hallItem = new PlayerDocHallItem(mActivity, mImageCache, this, rlParent, userInfo);
			break;
		case GAME_PALYER_OTHER:
			clearView();
			// mCallBack lets the props section close this dialog.
			propItem = new PlayerDocProps(mActivity, mImageCache, llParent, mCallBack, userInfo.userId,tvPropTips);
			break;
		case GAME_PALYER_SELF:
			
			clearView();
			myDocView = inflater.inflate(R.layout.dialog_player_doc_game_me, null);
			
			playerDocDialogItem = new PlayerDocDialogItem(this,getContext(),mImageCache);
			
			playerDocDialogItem.excuteGamePlayerSelf(myDocView);
			
			// bi stays 0 when there is no player info or no bi string. Otherwise the string is
			// parsed and taken from the table maximum, e.g. mostBi 2000 and bi "500" pass 1500.
			int bi = 0;
			if (GameControl.getMyPlayerInfo() != null
					&& GameControl.getMyPlayerInfo().bi != null) {
				bi = Integer.parseInt(GameControl.getMyPlayerInfo().bi);
			}
			
			playerDocDialogItem.initData(
					GameControl.TableInfo.myBankCash(), 
					GameControl.tableInfo.tableDetail.sb, 
					GameControl.tableInfo.tableDetail.leastBi, 
					GameControl.tableInfo.tableDetail.mostBi - bi, 
					GameControl.tableInfo.tableDetail.defaultBi);			
			// The inflated panel is kept in myDocView so clearView can later remove it from
			// rlParent.
			rlParent.addView(myDocView);			
			break;
		default:
			break;
		}
	}
	private WawaCallBack mCallBack = new WawaCallBack() {
		
		@Override
		public void onCall() {
			// Closes only while this object is still the live instance and on screen.
			if(instance!=null&&isShowing()){
				dismiss();				
			}
		}
	};
	private void clearView(){
		if(propItem!=null){
			propItem.hideTip();
		}
		llParent.removeAllViews();
		// indexOfChild returns -1 when the panel is not attached, including when myDocView is
		// still null.
		if(-1!=rlParent.indexOfChild(myDocView)){
			rlParent.removeView(myDocView);
		}		
	}
	
	
	/**
	 * Chooses which section initData adds under the common header.
	 */
	public enum PLAYER_DOC_TYPE {
		HALL_FRI_DOC, // 普通Dialog大厅集合
		GAME_PALYER_OTHER, // 游戏中其他玩家
		GAME_PALYER_SELF;	 // 游戏中自己
	}

	@Override
	public void onClick(View v) {
		// Plays the close sound before dismissing.
		if(R.id.dialog_playerdoc_iv_close==v.getId()){
			DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
			dismiss();
		}
	}	
	/**
	 * 在冒号后面，更改字体颜色，到结尾
	 */
	private SpannableString addTextColor(String text){
		// Text up to and including the first ':' gets the label color and the rest the value
		// color, e.g. "Win: 12" colors "Win:" and " 12" apart. Without a colon indexOf gives -1,
		// the first span is empty and the whole text takes the value color.
		SpannableString textStr = new SpannableString(text);
		textStr.setSpan(new ForegroundColorSpan(
				SystemApplication.getCurrentApplication().getActivity().getResources().getColor(R.color.dialog_playerdoc_tv)),
				0, text.indexOf(":")+1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textStr.setSpan(new ForegroundColorSpan(
				SystemApplication.getCurrentApplication().getActivity().getResources().getColor(R.color.dialog_playerdoc_tv_value)),
				text.indexOf(":")+1, textStr.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return textStr;
	}
	/**
	 * 根据用户是否是好友或者自己，显示“删除好友”“加为好友”“续费”按钮，并给与相应事件
	 */
	private void initbtnFriOperateAndMember(final Message_DPUserInfo userInfo){
		LogWawa.i("playerdoc---userInfo.serviceCode=="+userInfo.serviceCode);		
		// Member tip and crown are reset first because a reused instance may still show the
		// previous user's state.
		tvMemberTip.setVisibility(View.GONE);
		ivCrown.setBackgroundDrawable(null);
		// The member tag appears only when getCrownRId maps the service code to a nonzero
		// resource.
		if(MemberPrivilegeUtil.getCrownRId(userInfo.serviceCode)!=0){
			ivMemberTag.setBackgroundDrawable(
					mImageCache.getDrawable(MemberPrivilegeUtil.getCrownRId(userInfo.serviceCode)));					
		}else{
			ivMemberTag.setBackgroundDrawable(null);
		}
		// Another user: an isBuddy of 1 gives the blue button, which asks for confirmation before
		// sending request 31. Any other value gives the orange button with the timed send.
		if(userInfo.userId != DataCenter.getUD()
				.getValue(UD.INT_USER_ID)){
			if(1==userInfo.isBuddy){
				btnFriOperate.setBackgroundDrawable(draOperates[1]);
				btnFriOperate.setText(btnTxs[3]);
				btnFriOperate.setTextColor(Color.WHITE);
				btnFriOperate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {			
						showDeleteFreTipDialog(userInfo.userId);
						LogWawa.i("initbtnFriOperate------sendDeleteFreRequest");
					}
				});		
			}else{
				//加好友按钮事件控制
				btnFriOperate.setBackgroundDrawable(draOperates[0]);
				btnFriOperate.setText(btnTxs[2]);
				btnFriOperate.setOnClickListener(new View.OnClickListener() {
					
					private long oldTime;
					@Override
					public void onClick(View v) {
						// Blocks the button for one second to absorb rapid taps.
						ChangeImageButtonStyle.setClickDelay(btnFriOperate,1000L);		
						DPSoundManager.getInstance(mActivity).play
							("sounds/sure_btn.ogg");
						HashMap<Integer, Long> map = null;
						
						boolean isFirstClick = true;// 第一次进入判断标识
						// Searches the shared list of per-user timestamp maps. When a match is
						// found, map is left pointing at the map that holds this user.
						for (int i = 0; i < SaveOnClickTimeUtil.getInstance().getMaps()
								.size(); i++) {
							map = SaveOnClickTimeUtil.getInstance().getMaps()
									.get(i);
							if (map.containsKey(userInfo.userId)) {
								isFirstClick = false;
								break;
							}
						}
						// No entry yet: record the current time, send request 13 and show tips[0].
						if (isFirstClick) {//如果是第一次进入，存放到数组中
							oldTime = System.currentTimeMillis();
							map = new HashMap<Integer, Long>();
							map.put(userInfo.userId, oldTime);
							SaveOnClickTimeUtil.getInstance().addMap(map);
							LogWawa.i("PlayerDocDialog---"
									+ SaveOnClickTimeUtil.getInstance()
											.getMaps().get(0)
											.containsKey(userInfo.userId));
							sendAddFreRequest(userInfo.userId);
							Toast.makeText(mActivity,
									tips[0], Toast.LENGTH_SHORT)
									.show();
						} else {//如果不是第一次进入判断是否超过五分钟
							// The comparison is strict, so a click exactly 300000 ms later still
							// counts as too soon and shows tips[1]. A send after the limit stores
							// the new time, restarting the cooldown.
							if (System.currentTimeMillis()
									- (map.get(userInfo.userId)) > PLAYDOC_TIME_LIMIT) {
								//时间》5分钟
								sendAddFreRequest(userInfo.userId);
								Toast.makeText(mActivity,
										tips[0], Toast.LENGTH_SHORT)
										.show();
								oldTime = System.currentTimeMillis();
								map.put(userInfo.userId, oldTime);
							} else {
								//时间未超过五分钟
								Toast.makeText(mActivity,
										tips[1], Toast.LENGTH_SHORT)
										.show();
							}

						}
						
						
					}


				});
			}
		}else{
			//根据是不是会员，显示相应的内容
			if(MemberPrivilegeUtil.isMemberPrivilege){
				ivCrown.setBackgroundDrawable(null);
			}else{
				ivCrown.setBackgroundDrawable(
						mImageCache.getDrawable(R.drawable.dialog_mem_renew_lost_crown));	
			}
			btnFriOperate.setBackgroundDrawable(draOperates[0]);
			if(MemberPrivilegeUtil.isMemberPrivilege){
				btnFriOperate.setText(btnTxs[1]);
				tvMemberTip.setVisibility(View.VISIBLE);
				tvMemberTip.setText(MemberPrivilegeUtil.getPlayDocDateMsg());
				btnFriOperate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The dialog closes before the request. If no privilege data is held, a
						// toast reports the failure instead.
						dismiss();										
						Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.getMemberPrivilege();
						if(memberPrivilege!=null){
							MemberPrivilegeUtil.sendPrivilegeChargeMenuRequest(memberPrivilege.magicId);									
						}else{
							ToastUtil.showToast(mActivity, 
									mActivity.getString(R.string.get_member_info_fail), 2500);
						}						
						
					}
				});	
			}else{
				
				btnFriOperate.setText(btnTxs[0]);
				btnFriOperate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Opens the charge dialog preset with the recommended privilege.
						dismiss();
						//开通套餐时，依据推荐给出
						MemberChargeDialog memberChargeDiaolg = 
								MemberChargeDialog.getInstance(mActivity,
										MemberChargeDialog.MemChargeDialogStyle.NORMAL);
						memberChargeDiaolg.setMemberPrivilege(
								MemberPrivilegeUtil.getRecomMemberPrivilege());
						memberChargeDiaolg.show();						
					}
				});	
			}

						
		}		
	}
	/**
	 * 显示删除好友提示框
	 */
	private void showDeleteFreTipDialog(final int userId){
		final TipDialog tipDialog = new TipDialog(mActivity,
				TipDialog.TipType.System_Tip, mActivity.getResources().getString(R.string.delete_fri_tip));
		tipDialog.setPositiveBtn(mActivity.getResources().getString(R.string.tip_sure_btn),
				new BaseDialog.BaseBtnOnClickListener() {
			
			@Override
			public void onClick(BaseDialog dialog) {
				// Confirming sends request 31, closes both dialogs and shows a loading dialog. If
				// the loading dialog times out, a failure toast is posted to
				// PaperActivity.mainHandler.
				sendDeleteFreRequest(userId);
				dialog.dismiss();
				PlayerDocDialog.this.dismiss();
				LoadingTimeOutUtil.getInstance().showLoadingDialog(
						LoadingTimeOutUtil.LoadingUtilKEY.DELETEFRI_FAIL, 
						new LoadingTimeOutUtil.OnTimeOutListener() {
							
							@Override
							public void onTimeOut(DialogInterface dialog) {
								PaperActivity.mainHandler.post(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(mActivity, mActivity.getResources().getString(R.string.delete_fri_fail_tip), Toast.LENGTH_SHORT).show();;
									}
								});							
							}
						});				
			}
		});
		tipDialog.setNegativeBtn(mActivity.getResources().getString(R.string.tip_cancel_btn),
				new BaseDialog.BaseBtnOnClickListener() {
			
			@Override
			public void onClick(BaseDialog dialog) {
				// Cancel closes only the tip, leaving the profile open.
				tipDialog.dismiss();
			}
		});
	
		tipDialog.setCanceledOnTouchOutside(true);
		tipDialog.show();
	}
	/**
	 * 发送添加好友请求
	 * @param userId
	 */
	private void sendAddFreRequest(int userId){
		// Builds request code 13 for the given user, with zeros and null in the remaining fields,
		// and hands it to the shared send callback.
		Message_DPInfoReq message_DPInfoReq = 
				new Message_DPInfoReq(13, userId, 0, 0, null);
			ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(
					message_DPInfoReq);
	}
	/**
	 * 发送删除好友请求
	 * @param userId
	 */
	private void sendDeleteFreRequest(int userId){
		// Same as sendAddFreRequest but with request code 31.
		Message_DPInfoReq message_DPInfoReq = 
				new Message_DPInfoReq(31, userId, 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(
				message_DPInfoReq);
	}
	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data) {
		super.onViewUpdate(data);
		switch (data.getActionId()) {
		case MsgImageRemoteExecutor.MVE_IMAGE_CACHE:
			// 刷新用户头像
			int userId = Integer.parseInt(data.getObject().toString());

			if (userId == imageId) {						
				LogWawa.i("MyHeadImage-----userId:" + userId);
				Bitmap bitmap = BitmapCacheManger.getCache().getBitmapFromCacheByUserId(userId);
				if (bitmap != null && ivPlayHead != null) {
					ivPlayHead.setImageBitmap(bitmap);
				}
			}

			break;
		case MsgGameDataExecutor.MVE_PLAYER_COC_CLOSE:
			// 隐藏所有对话框
			if (isShowing()) {
				dismiss();
			}

			break;
		default:
			break;
		}
	
	}
}
