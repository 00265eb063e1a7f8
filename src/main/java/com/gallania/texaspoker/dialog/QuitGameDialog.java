/*
 * Builds a quit-game dialog whose body lists up to three rows: a fold (hand cards) item, a
 * bankruptcy-subsidy item and event entries, in that order. getInstance creates the dialog or
 * refills the rows of the one already held. initData decides which rows appear and where, and
 * initEventContent inflates each row. An event icon with no bitmap yet starts a background load
 * that reports back through handler, and setEventIconImage maps the row position back to an event
 * index. Clicking a row icon dismisses the dialog and acts on the icon's tag, and dismiss clears
 * the shared instance, so each later getInstance builds a fresh dialog.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.common.SubsidyUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.obreno.wawagame.netwrok.request.ImgEventLoad;
import com.obreno.wawapak.app.TexasPokerApplication;
import com.gallania.texaspoker.activity.EventsPaper;
import com.gallania.texaspoker.dialog.signin.SignInDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class QuitGameDialog extends WawaDialog implements View.OnClickListener{
	/**
	 * Shared dialog, set to null again by every dismiss.
	 */
	private static volatile QuitGameDialog instance;
	private ImageView ivClose;
	private LinearLayout lvContentEvents;
	private TextView tvQuitGame,tvContinueGame;
	private Drawable[] quitBtnBgs;
	private Drawable[] CancelBtnBgs;
	private LayoutInflater inflater;
	private Activity mActivity;
	
	/**
	 * True only when initData added no rows at all.
	 */
	private boolean isNull = false;
	/**
	 * Static, so the row layout last computed by any instance is what setEventIconImage uses for
	 * its index shift.
	 */
	private static boolean isFold = false;//显示手牌项
	private static boolean isSubsidy = false;//显示破产补助项
	/**
	 * Row budget: starts at 3 and drops by one for each fixed row shown, leaving the number of
	 * event rows allowed.
	 */
	private int EVENTS_ITEM_NUM = 3;// 破产补助，手牌，以及显示事件数
	
	/**
	 * Filtered events; entry j backs event row j, which sits after any fixed rows.
	 */
	List<EventData> dataList;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so
	 * image-load results touch views on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Treats arg2 as the position of the row that asked for the image.
			case ImgEventLoad.EVENT_LOAD_EXIT://加载图片
				setEventIconImage(msg.arg2);
				break;
			}
		};
	};

	private void setEventIconImage(int index) {
		LogWawa.i("derek---index:"+index);
		// Ignores results that arrive after the dialog closed or whose row is gone.
		if (dataList != null && isShowing() && index<=lvContentEvents.getChildCount() && lvContentEvents.getChildAt(index)!=null) {
				View view = lvContentEvents.getChildAt(index);
				// 去掉排在前面的手牌和破产补助项，换算成活动下标
				if (isSubsidy) {
					index--;
				}
				if (isFold) {
					index--;
				}
				
				EventData item = dataList.get(index);
				
				if (item.getExitBitmap() != null) {
					((ImageView) view.findViewById(R.id.dialog_quit_game_iv_icon))
					.setImageDrawable(mImageCache.bitmap2Drawable(item.getExitBitmap()));
				}else {
					((ImageView) view.findViewById(R.id.dialog_quit_game_iv_icon)).setImageDrawable(mImageCache.getDrawable(R.drawable.dialog_quit_icon_def));
				}
			}
	};
	public boolean isNull() {
		return isNull;
	}

	/**
	 * The dialog is reused only for the activity it was built with; another activity gets a new
	 * dialog.
	 */
	public static QuitGameDialog getInstance(final Activity activity) {
		// Dismissing nulls instance, so reuse happens only while the same dialog is still
		// undismissed.
		if (instance == null || instance.mActivity != activity) {
			instance = new QuitGameDialog(activity, R.style.dialog_base_dialog);
		}else {
			// Rows are cleared before initData re-adds them, so current fold, subsidy and event
			// state is shown without duplicates.
			instance.lvContentEvents.removeAllViews();
			instance.initData();
		}
		return instance;
	}
	private QuitGameDialog(Activity activity, int theme) {
		super(activity, theme);
		// Content must be set before initView looks up child views.
		setContentView(R.layout.dialog_quit_game);
		mActivity = activity;
		// initView fills mImageCache and inflater, which initViewBg and initData both need, so the
		// order of these calls matters.
		initView(activity);
		initViewBg();
		initData();
		addListeners();
	}
	
	private  void initView(Activity activity){
		mImageCache = ImageCache.create(activity);
		inflater = activity.getLayoutInflater();
		ivClose = (ImageView) findViewById(R.id.dialog_quit_game_iv_close_img);
		lvContentEvents = (LinearLayout) findViewById(R.id.dialog_quit_game_ll_content_events);
		tvQuitGame = (TextView) findViewById(R.id.dialog_quit_game_tv_yes);
		tvContinueGame = (TextView) findViewById(R.id.dialog_quit_game_tv_no);
	}
	private void initViewBg(){
		quitBtnBgs = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow, 1, 2, 1.0F,true);
		CancelBtnBgs = mImageCache.getDrawables(R.drawable.dialog_base_btn_blue, 1, 2, 1.0F,true);

		tvQuitGame.setBackgroundDrawable(quitBtnBgs[0]);
		// The two drawables loaded from each resource are handed to the state-change listener, and
		// the first is also the initial background.
		ChangeImageButtonStyle.setButtonBgStateChangeListener(tvQuitGame, quitBtnBgs[0], quitBtnBgs[1]);
		tvContinueGame.setBackgroundDrawable(CancelBtnBgs[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(tvContinueGame, CancelBtnBgs[0], CancelBtnBgs[1]);

		findViewById(R.id.dialog_quit_game_rl_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_dialog_bg));

		Drawable[] closes  = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0F,true);
		ivClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose, closes[0], closes[1]);
	}
	
	private void initData(){
		isNull = false;
		EVENTS_ITEM_NUM = 3;
		int i = 0;
		LogWawa.i("derek---IsTackChip:"+SubsidyUtil.getInstance().IsTackChip());
		LogWawa.i("derek---isHadChip:"+SubsidyUtil.getInstance().isHadChip());
		//手牌添加到弹窗中,出具实际情况显示,排在最前
		if (FoldUtil.residueCount == 0 && FoldUtil.foldCount == 0) {
			isFold = false;
		}else {
			isFold = true;
			EVENTS_ITEM_NUM--;
			i = 0;
			initEventContent(VIEW_TYPE.FOLD,i,null,null,mImageCache.getBitmaps(R.drawable.dialog_quit_game_fold,1,1,1.0f)[0],mActivity.getResources().getString(R.string.quit_game_item_fold));
			i++;
		}
		//破产补助添加到弹窗中,出具实际情况显示,排在手牌后面
		if (SubsidyUtil.getInstance().isHadChip()) {
			isSubsidy = true;
			EVENTS_ITEM_NUM--;
			i = 0;
			// Subsidy goes at row 1 when the fold row already holds row 0.
			if (isFold) {
				i = 1;
			}
			initEventContent(VIEW_TYPE.SUBSIDY,i,null,null,mImageCache.getBitmaps(R.drawable.dialog_quit_game_subsidy,1,1,1.0f)[0],mActivity.getResources().getString(R.string.quit_game_item_subsidy));
			i++;
		}else {
			isSubsidy = false;
		}
		//只取前EVENTS_ITEM_NUM项填充
		dataList = EventData.filterOfStatus(2,EventData.getEventDataList(),false,mActivity);
		if (dataList != null && dataList.size()!=0) {
			// Example: fold shown, subsidy not, five events: budget is 2, so only the first two
			// events are added, at rows 1 and 2.
			if (dataList.size()< EVENTS_ITEM_NUM) {//判断活动是否小于3，小于最大个数，数据加载最大个数改为活动的个数
				EVENTS_ITEM_NUM = dataList.size();
			}
			for(int j = 0;j < EVENTS_ITEM_NUM;j++){
				EventData item = dataList.get(j);
				
				// Fallback name, kept if URL decoding throws.
				String name = mActivity.getResources().getString(R.string.quit_game_item_event_tip);
				try {
					name = URLDecoder.decode(item.getName(),"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// i continues from the fixed rows, so events follow them.
				initEventContent(VIEW_TYPE.EVENT,i,dataList,item,item.getExitBitmap(),mActivity.getResources().getString(R.string.quit_game_item_event)+name);
				i++;
			}
		} else {//特殊情况，没有事件活动，也没有手牌和破产补助项
			// A budget still at 3 means neither fixed row was added.
			if (3 == EVENTS_ITEM_NUM) {
				isNull = true;
			}
		}
	}
	
	private void addListeners(){
		ivClose.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Row icons also route here, since each row's icon gets this listener.
		if(v.getId()==R.id.dialog_quit_game_iv_close_img){
			dismiss();
		}else {
			dismiss();
			if (v.getTag() instanceof EventData) {
					EventData data = (EventData) v.getTag();
					for(int i = 0;i < EventData.getEventDataList().size();i++){
						// Matches by identity in the global event list, so the event page opens at
						// that object's position; if none matches, nothing opens.
						if (EventData.getEventDataList().get(i) == data) {
							// Assumes the owning activity is a PaperActivity.
							EventsPaper pa = new EventsPaper((PaperActivity) mActivity, i);
							((PaperActivity) mActivity).showPaper(pa);
							break;
						}
					}
			}else if (v.getTag() instanceof VIEW_TYPE) {
				VIEW_TYPE type = (VIEW_TYPE) v.getTag();
				switch (type) {
					case FOLD:
						LogWawa.i("derek---fold");
						FoldUtil.sendFoldDataRequest(35, 1);
						break;
					case SUBSIDY:
						LogWawa.i("derek---SUBSIDY");
						// Plays a sound, opens the fast-charge menu request, then posts the
						// subsidy event.
						DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
						ChargeUtil.sendFastChargeMenuRequest(1, 5);
						sendBankruptcySubsidies();
						break;
					default:
						break;
				}
				
			}
		}
	}
	
	public void setQuitGameListener(View.OnClickListener listener){
		tvQuitGame.setOnClickListener(listener);
	}
	public void setContinueGameListener(View.OnClickListener listener){
		tvContinueGame.setOnClickListener(listener);
	}
	

	/** 发送破产补助请求(request)
	 * 
	 */
	private void sendBankruptcySubsidies() {
		// Posts an event with no payload to the view system.
		ViewSystem.IMvEventExcuter.MvEventData argEventData = new ViewSystem.IMvEventExcuter.MvEventData(MsgPersonInfoExecutor.MVE_BANKRUPTCY_SUBSIDIES, null);
		ViewSystem.getInstance().catchEvent(argEventData);
	}
	
	
	private enum VIEW_TYPE{FOLD,SUBSIDY,EVENT};
	
	private class ViewHolder{
		private ImageView ivIcon;
		private TextView tvName;
	}
	private void initEventContent(VIEW_TYPE type,int index,List<EventData> list,EventData data,Bitmap icon,String name){
		View view = inflater.inflate(R.layout.dialog_quit_game_event_item, null);
		// Weight 1 lets the rows share the container's spare space evenly.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		ViewHolder holder = new ViewHolder();
		holder.ivIcon = (ImageView) view.findViewById(R.id.dialog_quit_game_iv_icon);
		holder.tvName = (TextView) view.findViewById(R.id.dialog_quit_game_tv_name);
		holder.tvName.setText(name);
		holder.ivIcon.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_quit_game_event_icon_bg));
		switch (type) {
		case FOLD:
		case SUBSIDY:
			holder.ivIcon.setImageDrawable(mImageCache.bitmap2Drawable(icon));
			// The tag tells onClick which action this icon triggers.
			holder.ivIcon.setTag(type);
			break;
		case EVENT:
			// The EventData itself is the tag, so onClick can locate it in the global list.
			holder.ivIcon.setTag(data);
			// Placeholder now; ImgEventLoad gets the row index and handler so setEventIconImage
			// can swap the real image in later.
			if (icon == null && data.getExitBitmap() == null && data.getImgExitUrl() != null) {
				holder.ivIcon.setImageDrawable(mImageCache.getDrawable(R.drawable.paper_event_menu_icon_img_def));
				TexasPokerApplication.getExecutorService().execute(new ImgEventLoad(list,data,index,handler,ImgEventLoad.EVENT_LOAD_EXIT));
			} else if(icon == null && data.getExitBitmap() == null && data.getImgExitUrl() == null) {
				holder.ivIcon.setImageDrawable(mImageCache.getDrawable(R.drawable.dialog_quit_icon_def));
			} else if (icon != null) {
				holder.ivIcon.setImageDrawable(mImageCache.bitmap2Drawable(icon));
			} else if (data.getExitBitmap() != null) {
				holder.ivIcon.setImageDrawable(mImageCache.bitmap2Drawable(data.getExitBitmap()));
			}
			break;
		default:
			break;
		}
		holder.ivIcon.setOnClickListener(this);
		// Inserts at the computed row position rather than appending.
		lvContentEvents.addView(view, index);
	}
	private void showSignInDialog(SignInDialog.SHOW_TYPE type){
		SignInDialog signInDialog = SignInDialog.getInstance(mActivity,type);
		signInDialog.show();
	}

	@Override
	public void show() {
		// A dismissed dialog has cleared instance and stays hidden; callers must fetch a new one
		// through getInstance.
		if (!isShowing() && instance != null) {
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the static reference ensures the next getInstance builds a new dialog.
		removeInstance();
	}
	private static void removeInstance(){
			instance = null;
	}
}
