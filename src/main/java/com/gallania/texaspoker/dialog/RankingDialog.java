/*
 * Shows a three-tab leaderboard dialog (week, day and chip rankings), with at most one instance
 * kept per activity in a static field. Showing it asks for the week list, and answers come back
 * through onViewUpdate. There each list is cached with a received flag and the player's rank, then
 * copied into the adapter's lists by notifyRankDataChanged. Tab clicks switch topType and either
 * reuse a cached list or send a new request. The share button asks the server for share text, and
 * receiveResponse opens a share dialog on the UI thread, using resource string arrays when the
 * server sends no text.
 */
package com.gallania.texaspoker.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.MsgRankDataFilter;
import com.obreno.center.data.filter.impl.MsgGameDataExecutor;
import com.obreno.center.data.filter.impl.MsgRankDataExecutor;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.MsgImageRemoteExecutor;
import com.obreno.center.util.image.cache.BitmapCacheManger;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.gameview.dialog.DoShareDialog;
import com.obreno.wawagame.netwrok.response.ShareContentResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.adapter.RankingAdapter;
import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that listens for its own clicks and for HTTP responses; rank data and avatar updates
 * arrive through onViewUpdate after the constructor registers this as an item proxy.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class RankingDialog extends WawaDialog implements View.OnClickListener, ResponseHandler{
	
	/**
	 * Built over rankingInfo and iconInfoList; those two lists are cleared and refilled in place,
	 * so the objects handed to the adapter stay the ones that change.
	 */
	private RankingAdapter adapter;
	private List<MsgRankDataFilter.ScoreInfo> rankingInfo;
	/**
	 * Per-tab caches, null until that tab's response arrives; a tab switch copies one of them into
	 * rankingInfo/iconInfoList.
	 */
	private List<MsgRankDataFilter.ScoreInfo> rankingWeekInfo;
	private List<MsgRankDataFilter.ScoreInfo> rankingDayInfo;
	private List<MsgRankDataFilter.ScoreInfo> rankingChipInfo;
	private List<MsgRankDataFilter.IconInfo> iconInfoList;
	private List<MsgRankDataFilter.IconInfo> weekIconInfo;
	private List<MsgRankDataFilter.IconInfo> dayIconInfo;
	private List<MsgRankDataFilter.IconInfo> chipIconInfo;
	private ListView listView;
	private TextView textMyNo;
	private TextView btnWeak;
	private TextView btnDay;
	private TextView btnWealth;
	private TextView btnGo;
	private TextView tvTip;
	private ImageView btnClose;
	private Drawable[] closes;
	private Drawable leftClick,leftNo,middleClick,middleNo,rightClick,rightNo;
	private Activity activity;
	/**
	 * Set when a tab's list has arrived; once set, clicking that tab redraws from the cache
	 * instead of sending a new request.
	 */
	private boolean isRecvWeekRank = false;
	private boolean isRecvDayRank = false;
	private boolean isRecvChipRank = false;
	private int myWeekRankNo;
	private int myDayRankNo;
	private int myChipRankNo;
	/**
	 * Follows both the latest tab click and the latest rank response, and decides the share event
	 * id, the share fallback text and what the go button does.
	 */
	private int topType;
	private ImageView ivShare;
	/**
	 * Tab positions passed to clickBg and noClickBg to pick the left, middle or mirrored right
	 * drawables.
	 */
	public static final int LEFT = 0;
	public static final int MIDDLE = 1;
	public static final int RIGHT = 2;
	/**
	 * Cleared in dismiss, so the next getInstance builds a new dialog with empty caches and unset
	 * flags.
	 */
	private static RankingDialog instance;
	/**
	 * Static flag kept apart from Dialog.isShowing(); set in show and cleared in dismiss.
	 */
	public static boolean isShowing = false;
	private View mView;
	private float heightScale;
	
	/**
	 * Reuses the cached dialog only when it was built for the same activity as the dialog's
	 * mActivity; otherwise a new one replaces it.
	 */
	public static RankingDialog getInstance(Activity activity) {
		if(instance ==  null || instance.mActivity != activity) {
			instance = new RankingDialog(activity);
		}
		
		return instance;
	}
	
	public void show() {
		// After dismiss the static instance is null, so calling show() on an old reference does
		// nothing; callers must go through getInstance again.
		if(!isShowing() && instance != null){
			isShowing = true;
			LogWawa.i("devx:显示RankingDialog");
			super.show();
			// Runs after super.show(), so isShowing() is already true and the week request shows
			// the loading dialog.
			sendWeekRankRequest();
		}
	}

	public void dismiss() {
		super.dismiss();
		isShowing = false;
		LogWawa.i("devx:销毁RankingDialog");
		removeInstance();
	}
	
	private static void removeInstance() {
		LogWawa.i("devx:回收实例:removeInstance ");
		instance = null;
	}
	
	/**
	 * Order matters: the content view must be set before initView's findViewById calls, and
	 * initData must run before initView and initViewBg because the adapter needs the lists and the
	 * close button needs closes.
	 */
	private RankingDialog(Activity activity) {
		super(activity);
		mView = View.inflate(activity, R.layout.dialog_ranking, null);
		setContentView(mView);
		LogWawa.i("devx:初始化:RankingDialog ");
		this.activity = activity;
		
		ViewSystem.getInstance().addEventExcutor(MsgRankDataExecutor.getInstance());
		ViewSystem.getInstance().addEventExcutor(MsgImageRemoteExecutor.getInstance());
		// Registering this as an item proxy is what routes rank and image events to onViewUpdate;
		// the dismiss listener below removes the image executor and this proxy.
		ViewSystem.getInstance().registerItemProxy(this);
		
		initData();
		setDialogSize(
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_ranking_width),
				mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_ranking_height),
				true);
		
		initView();
		initViewBg();
		addListeners();
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewSystem.getInstance().removeEventExcutor(MsgImageRemoteExecutor.getInstance());
				ViewSystem.getInstance().unregisterItemProxy(RankingDialog.this);
				
			}
		});
	}

	public void initData() {
		// initViewBg reads closes[0] and closes[1], so this call has to return at least two
		// drawables.
		closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0f, true);
		rankingInfo = new ArrayList<MsgRankDataFilter.ScoreInfo>();
		iconInfoList = new ArrayList<MsgRankDataFilter.IconInfo>();
	}

	private void addListeners() {
		btnClose.setOnClickListener(this);
		btnDay.setOnClickListener(this);
		btnWeak.setOnClickListener(this);
		btnWealth.setOnClickListener(this);
		ivShare.setOnClickListener(this);
	}

	private void initView() {
		//分享按钮
		ivShare = (ImageView)findViewById(R.id.dialog_ranking_iv_share);
		// Integer.parseInt throws NumberFormatException if the config value is null or not a
		// number, which would fail dialog construction.
		if(Integer.parseInt(Config.get("is_use_share_sdk"))==1){
			ivShare.setVisibility(View.VISIBLE);
		}else{
			ivShare.setVisibility(View.GONE);
		}
		tvTip   = (TextView)findViewById(R.id.dialog_ranking_tv_tip);
		btnGo = (TextView)findViewById(R.id.dialog_ranking_btn_go);
		textMyNo = (TextView) findViewById(R.id.dialog_ranking_tv_person_rank);
		btnClose = (ImageView) findViewById(R.id.dialog_ranking_iv_close);
		btnWeak = (TextView)findViewById(R.id.dialog_ranking_tv_week);
		btnDay = (TextView)findViewById(R.id.dialog_ranking_tv_day);
		btnWealth = (TextView)findViewById(R.id.dialog_ranking_tv_wealth);
		listView = (ListView)findViewById(R.id.dialog_ranking_lv);
		
		// The gap between rows is scaled by heightScale.
		listView.setDividerHeight((int) (10 * heightScale));
		listView.setSelector(android.R.color.transparent);
		
		// Over-scroll is turned off on every device except those whose manufacturer name contains
		// "meizu".
		if (Build.MANUFACTURER  != null && !Build.MANUFACTURER.toLowerCase().contains("meizu")) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// The adapter gets the same list objects that notifyRankDataChanged clears and refills.
		adapter = new RankingAdapter(mActivity, rankingInfo, iconInfoList, mImageCache);
		listView.setAdapter(adapter);
		
		
		
	}

	private void initViewBg() {
		leftNo = mImageCache.getDrawable(R.drawable.dialog_ranking_left_no);
		leftClick = mImageCache.getDrawable(R.drawable.dialog_ranking_left_click);
		
		middleNo = mImageCache.getDrawable(R.drawable.dialog_ranking_middle_no);
		middleClick = mImageCache.getDrawable(R.drawable.dialog_ranking_middle_click);
		
		
		// The right tab reuses the left tab images mirrored, so no separate right-side drawables
		// are needed.
		rightNo = mImageCache.getMirrorDrawable(R.drawable.dialog_ranking_left_no);
		rightClick = mImageCache.getMirrorDrawable(R.drawable.dialog_ranking_left_click);
		
		findViewById(R.id.dialog_ranking_iv_head).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.dialog_ranking_top));
		findViewById(R.id.dialog_ranking_bg).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.system_dialog_bg));
		
		btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0],closes[1],closes[1]));
		ivShare.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_ranking_share));
		// Week starts highlighted to match the week request that show() sends.
		clickBg(btnWeak,LEFT);
		btnDay.setBackgroundDrawable(middleNo);
		btnWealth.setBackgroundDrawable(rightNo);
		
		//设置图片状态改变监听器
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivShare,0.7f);
	}

	@Override
	public void onClick(View v) {

		// Throttles repeat taps on the same view for one second.
		ChangeImageButtonStyle.setClickDelay(v, 1000L);
		
		switch (v.getId()) {
		case R.id.dialog_ranking_iv_share://分享按钮
			
			sendShareContent();
			break;

			case R.id.dialog_ranking_iv_close:
			DPSoundManager.getInstance(activity).play("sounds/back_close_quit_btn.ogg");
			dismiss();
			break;
		case R.id.dialog_ranking_tv_week:
			topType = MsgRankDataExecutor.RANK_TYPE_DP_WEEK;
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			clickBg(btnWeak,LEFT);
			noClickBg(btnDay,MIDDLE);
			noClickBg(btnWealth,RIGHT);
			// The break after the request leaves drawing to onViewUpdate when the response
			// arrives; only cached lists are drawn straight away.
			if(!isRecvWeekRank) {
				sendWeekRankRequest();
				break;
			}
			notifyRankDataChanged(topType, rankingWeekInfo, weekIconInfo, myWeekRankNo);
			break;
		case R.id.dialog_ranking_tv_day:
			topType = MsgRankDataExecutor.RANK_TYPE_DP_DAY;
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			noClickBg(btnWeak,LEFT);
			clickBg(btnDay,MIDDLE);
			noClickBg(btnWealth,RIGHT);
			if(!isRecvDayRank) {
				sendDayRankRequest();
				break;
			}
			notifyRankDataChanged(topType, rankingDayInfo, dayIconInfo, myDayRankNo);
			break;
		case R.id.dialog_ranking_tv_wealth:
			topType = MsgRankDataExecutor.RANK_TYPE_DP_CHIP;
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			noClickBg(btnWeak,LEFT);
			noClickBg(btnDay,MIDDLE);
			clickBg(btnWealth,RIGHT);
			if (!isRecvChipRank) {
				sendChipRankRequest();
				break;
			}
			notifyRankDataChanged(topType, rankingChipInfo, chipIconInfo,
					myChipRankNo);
			break;
		// This button only gets its listener in notifyRankDataChanged, so it does nothing until
		// some list has been shown.
		case R.id.dialog_ranking_btn_go:
			switch (topType) {
			case MsgRankDataExecutor.RANK_TYPE_DP_CHIP:
				// The dialog is dismissed before navigating; for the chip tab it opens the
				// exchange centre shop, and for day or week it sends a fast-start request, each
				// only when the host is a PaperActivity.
				dismiss();
				if(mActivity instanceof PaperActivity) {
					DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
					ExchangeCenterPaper exchangeCenterPaper = 
							new ExchangeCenterPaper((PaperActivity)mActivity, 
									ExchangeCenterPaper.PAPER_TYPE.SHOP);
					((PaperActivity)mActivity).showPaper(exchangeCenterPaper);
				}
				break;

			case MsgRankDataExecutor.RANK_TYPE_DP_DAY:
			case MsgRankDataExecutor.RANK_TYPE_DP_WEEK:
				dismiss();
				DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
				if(mActivity instanceof PaperActivity) {
					HallGameControl.sendFastStartRequest((PaperActivity)mActivity);
				}
				
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Restores the unselected look and re-enables the tab.
	 */
	private void noClickBg(TextView v,int position){
		switch (position) {
		case LEFT:
			v.setBackgroundDrawable(leftNo);
			break;
		case MIDDLE:
			v.setBackgroundDrawable(middleNo);
			break;
		case RIGHT:
			v.setBackgroundDrawable(rightNo);
			break;
		default:
			break;
		}
		
		v.setEnabled(true);
		v.setTextColor(0xFF73CAFE);
	}
	
	/**
	 * Disabling the selected tab stops it from taking clicks again until another tab is chosen.
	 */
	private void clickBg(TextView v,int position) {
		switch (position) {
		case LEFT:
			v.setBackgroundDrawable(leftClick);
			break;
		case MIDDLE:
			v.setBackgroundDrawable(middleClick);
			break;
		case RIGHT:
			v.setBackgroundDrawable(rightClick);
			break;
		default:
			break;
		}
		
		v.setEnabled(false);
		v.setTextColor(0xFF1B2552);
	}
	
	private void sendWeekRankRequest() {
		// The loading dialog shows only while this dialog is visible; closeLoadingDialog runs once
		// a rank response has been handled.
		if (isShowing()){
			
			LogWawa.i("RankingDialog==========="+"isShowing:"+isShowing());
			showLoadingDialog();
		}
		ViewSystem.IMvEventExcuter.MvEventData data = 
				new ViewSystem.IMvEventExcuter.MvEventData(MsgRankDataExecutor.MVE_RANK_LIST_INFO, new Integer(MsgRankDataExecutor.RANK_TYPE_DP_WEEK), null);
		LogWawa.i("RankingDialog==========="+"sendMvEnvent=======data:"+data.toString());
		sendMvEnvent(data);
	}
	
	private void sendDayRankRequest() {
		if (isShowing()){
			showLoadingDialog();
		}
		ViewSystem.IMvEventExcuter.MvEventData data = 
				new ViewSystem.IMvEventExcuter.MvEventData(MsgRankDataExecutor.MVE_RANK_LIST_INFO, new Integer(MsgRankDataExecutor.RANK_TYPE_DP_DAY), null);
		sendMvEnvent(data);
	}
	
	private void sendChipRankRequest() {
		if (isShowing()){
			showLoadingDialog();
		}
		ViewSystem.IMvEventExcuter.MvEventData data = 
				new ViewSystem.IMvEventExcuter.MvEventData(MsgRankDataExecutor.MVE_RANK_LIST_INFO, new Integer(MsgRankDataExecutor.RANK_TYPE_DP_CHIP), null);
		sendMvEnvent(data);
	}
	
	
	public void showLoadingDialog() {
		LoadingUtil.getInstance().showLoadingDialog();
	}
	
	public void closeLoadingDialog() {
		LoadingUtil.getInstance().closeLoadingDialog();
	}
	
	
	/**
	 *处理业务数据返回的同步或异步接口。*
	 */
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data) {
		// Three event kinds are handled: a rank list, an avatar bitmap that is now cached, and a
		// close call that dismisses the dialog.
		super.onViewUpdate(data);
		switch (data.getActionId()) {
		case MsgRankDataExecutor.MVE_NEW_RANK_LIST_INFO:
			// The instanceof test also rejects null; loading is closed only after a TopScore has
			// been stored and drawn.
			if(data.getObject() != null && data.getObject() instanceof MsgRankDataFilter.TopScore) {
				MsgRankDataFilter.TopScore topScore = (MsgRankDataFilter.TopScore) data.getObject();
				// topType is overwritten with the response's type, so a late answer for one tab
				// decides what the go and share buttons do.
				topType = topScore.topType;
				switch (topScore.topType) {
				case MsgRankDataExecutor.RANK_TYPE_DP_WEEK:
					isRecvWeekRank = true;
					rankingWeekInfo = topScore.scoreList;
					weekIconInfo = topScore.iconInfoList;
					myWeekRankNo = topScore.myNo;
					notifyRankDataChanged(topScore.topType, rankingWeekInfo, weekIconInfo, myWeekRankNo);
					break;
				case MsgRankDataExecutor.RANK_TYPE_DP_DAY:
					isRecvDayRank = true;
					rankingDayInfo = topScore.scoreList;
					dayIconInfo = topScore.iconInfoList;
					myDayRankNo = topScore.myNo;
					notifyRankDataChanged(topScore.topType, rankingDayInfo, dayIconInfo, myDayRankNo);
					break;
				
				case MsgRankDataExecutor.RANK_TYPE_DP_CHIP:
					isRecvChipRank = true;
					rankingChipInfo = topScore.scoreList;
					chipIconInfo = topScore.iconInfoList;
					myChipRankNo = topScore.myNo;
					notifyRankDataChanged(topScore.topType, rankingChipInfo, chipIconInfo, myChipRankNo);
					break;

				default:
					break;
				}
				closeLoadingDialog();
			}
			break;
			
		// The event object's text must parse as an int user id, or parseInt throws; rows are found
		// by a tag equal to that id as a string.
		case MsgImageRemoteExecutor.MVE_IMAGE_CACHE:
			//处理头像数据接收
				//获取userId
				int userId = Integer.parseInt(data.getObject().toString());

				ImageView ivHead = (ImageView) listView.findViewWithTag(""+userId);
				LogWawa.i("devy-----imagecache------userId:"+userId);
				// A null result means no visible row carries that tag, so the bitmap is not
				// applied; a null bitmap from the cache is skipped as well.
				if(ivHead != null) {
					LogWawa.i("devy-----imagecache-----ivHead-");
					Bitmap bitmap = BitmapCacheManger.getCache().getBitmapFromCacheByUserId(userId);
					
					if(bitmap != null)
					{
						ivHead.setImageDrawable(new BitmapDrawable(bitmap));
					}
				}
			break;

		case MsgGameDataExecutor.MVE_PLAYER_COC_CALL_CLOSE:
			dismiss();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Rejects a missing list or icon list before touching anything, so the previous tab's contents
	 * stay on screen.
	 */
	private void notifyRankDataChanged(int topType,
			List<MsgRankDataFilter.ScoreInfo> scorelist,
			List<MsgRankDataFilter.IconInfo> iconList,
			int myNo) {
		if(scorelist == null || iconList == null) {
			return ;
		}
		rankingInfo.clear();
		rankingInfo.addAll(scorelist);
		iconInfoList.clear();
		iconInfoList.addAll(iconList);
		// A rank of zero or below shows the generic "not ranked" text inside the update-time
		// string; otherwise the rank number is shown.
		if (myNo <= 0) {
			textMyNo.setText(Util.getRichString(mActivity.getString(R.string.dialog_ranking_update_time,
					mActivity.getResources().getString(R.string.dialog_ranking_no))));
		}else {
			textMyNo.setText(Util.getRichString(mActivity.getString(R.string.dialog_ranking_update_time,
					mActivity.getString(R.string.dialog_ranking_num, myNo))));
		}
		adapter.setMyNo(myNo);
		adapter.notifyDataSetChanged();
		
		String tipStr = "";
		String btnStr ;
		//listview位置选中
		if(myNo >= 1 && myNo <= adapter.getCount()) {
			listView.setSelection(myNo - 1);
		   //tvTip
			switch (topType) {
			case MsgRankDataExecutor.RANK_TYPE_DP_WEEK:
				tipStr = activity.getString(R.string.dialog_ranking_week_tip_yes, myNo);
				tvTip.setText(activity.getString(R.string.dialog_ranking_week_tip_yes, myNo));
				break;
			case MsgRankDataExecutor.RANK_TYPE_DP_DAY:
				tipStr = activity.getString(R.string.dialog_ranking_day_tip_yes, myNo);
				tvTip.setText(activity.getString(R.string.dialog_ranking_day_tip_yes, myNo));
				break;
			case MsgRankDataExecutor.RANK_TYPE_DP_CHIP:
				tipStr = activity.getString(R.string.dialog_ranking_cash_tip_yes, myNo);
				tvTip.setText(activity.getString(R.string.dialog_ranking_cash_tip_yes, myNo));
				break;
			default:
				break;
			}
			//btnGo
			if(1 == myNo) {
				btnStr = activity.getString(R.string.dialog_ranking_btn_no_1);
			}else {
				btnStr = activity.getString(R.string.dialog_ranking_btn_yes);
			}
			
		} else {
			//myNo is 0 or outside the loaded list
		   //tvTip
			listView.setSelection(0);
			switch (topType) {
			case MsgRankDataExecutor.RANK_TYPE_DP_WEEK:
				tipStr = activity.getString(R.string.dialog_ranking_week_tip_yes, myNo);
				break;
			case MsgRankDataExecutor.RANK_TYPE_DP_DAY:
				tipStr = activity.getString(R.string.dialog_ranking_day_tip_yes, myNo);
				break;
			case MsgRankDataExecutor.RANK_TYPE_DP_CHIP: {
				int myChip = DataCenter.getUD().getValue(UD.INT_USER_CASH);
				tipStr = activity.getString(R.string.dialog_ranking_cash_tip_no, myChip);
				break;
			}
			default:
				break;
			}
		   //btnGo
			btnStr = activity.getString(R.string.dialog_ranking_btn_no);
		}
		// Both branches come here, so tvTip ends up with tipStr; an unknown topType leaves it
		// empty.
		tvTip.setText(tipStr);
		btnGo.setText(btnStr);
		btnGo.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_ranking_go));
		// Rebinding the go button on every refresh is harmless because the same listener is set
		// each time.
		btnGo.setOnClickListener(this);
	}
	
	private void sendShareContent(){
		// Each tab maps to its own share event id; any other topType sends 0.
		int eventId = 0;
		switch (topType) {
		case MsgRankDataExecutor.RANK_TYPE_DP_WEEK:
			eventId = 111;
			break;
		case MsgRankDataExecutor.RANK_TYPE_DP_DAY:
			eventId = 110;
			break;
		case MsgRankDataExecutor.RANK_TYPE_DP_CHIP:
			eventId = 112;
			break;
		default:
			break;
		}
		// The loading dialog opened here is closed inside receiveResponse when a
		// ShareContentResponse arrives.
		LoadingUtil.getInstance().showLoadingDialog();
		SendRequestUtil.sendShareContentReq(mActivity, this, 1, eventId);
		
	}
	
	
	@Override
	public void receiveResponse(final BaseResponse response) {
		// Only share responses are handled; work moves to the UI thread with runOnUiThread because
		// it closes the loading dialog and builds views.
		if(response instanceof ShareContentResponse){
			activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					LoadingUtil.getInstance().closeLoadingDialog();
					List<String> list = 
							((ShareContentResponse)response).getShareContentArry();
					// With no server text, the resource array for the current topType is copied
					// into a new list; an unknown topType leaves list null, and that is passed on
					// to the share dialog.
					if(list == null){
						String[] strs = null;
						switch (topType) {
						case MsgRankDataExecutor.RANK_TYPE_DP_WEEK:
							strs = mActivity.getResources().getStringArray(
									R.array.share_content_ranking_week);
							break;
						case MsgRankDataExecutor.RANK_TYPE_DP_DAY:
							strs = mActivity.getResources().getStringArray(
									R.array.share_content_ranking_day);
							break;
						case MsgRankDataExecutor.RANK_TYPE_DP_CHIP:
							strs = mActivity.getResources().getStringArray(
									R.array.share_content_ranking_chip);
							break;
						default:
							break;
						}
						if(strs != null){
							list = new ArrayList<String>();
							int length = strs.length;
							for(int i=0; i<length; i++){
								String string = strs[i];
								list.add(string);
							}
							
						}
						
					}
					DoShareDialog d = 
							DoShareDialog.getInstance(DoShareDialog.SHARE_TYPE.COMMON, mActivity, list);
					// The dialog's root view is given to the share dialog before it is shown.
					d.showDialogShot(mView);
					d.show();
					
				}
			});
			
		}
		
		
	}
		
}
