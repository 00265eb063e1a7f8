/*
 * Shows a popup of promoted events: a row of four tabs built from the entries that
 * EventData.filterOfStatus returns for status 3, plus a large icon, a date range and a URL-decoded
 * description for the selected tab. The constructor builds every tab in initData and starts
 * ImgEventLoad tasks on the application executor; their results come back through the handler to
 * setEventIconImage and setEventExitImage. getInstance keeps one dialog per activity, and dismiss
 * clears it, so the next call builds a fresh dialog. Tab clicks move the highlight and refresh the
 * details; the go button opens EventsPaper at the selected tab; any other dismiss may chain into
 * the new-player guide welcome dialog.
 */
package com.gallania.texaspoker.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.obreno.wawagame.netwrok.request.ImgEventLoad;
import com.obreno.wawapak.app.TexasPokerApplication;
import com.obreno.wawapak.view.PercentageLayout;
import com.gallania.texaspoker.activity.EventsPaper;
import com.gallania.texaspoker.guide.GuidePaper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * 活动对话框
 */
public class EventsDialog extends WawaDialog implements View.OnClickListener {
	/**
	 * Shared dialog; getInstance replaces it when the activity changes, and dismiss resets it to
	 * null.
	 */
	private static volatile EventsDialog instance = null;//对话框实例
	/**
	 * Static flag shared by every instance; isShow() can only lower it, while initData sets it
	 * both ways.
	 */
	private static boolean isShow = true;
	private ImageView ivTitle, ivClose, ivEventIcon;
	private TextView tvEventTime, tvEventDes, tvEventGoBtn;
	private LinearLayout lvEventBottomBtns;
	/**
	 * Go-button backgrounds: element 0 is the normal state and element 1 is passed as the second
	 * state to the button style listener.
	 */
	private Drawable[] EventGoBtnBgs;
	public enum COLOR_TYPE {
		BACKGROUND_GREEN, BACKGROUND_BLUE
	}

	private Activity mActivity;
	/**
	 * Bound to the looper of the thread that constructs the dialog; ImgEventLoad posts here, and
	 * msg.arg2 is read as the tab position to refresh.
	 */
	private Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ImgEventLoad.EVENT_LOAD_ICON:
				setEventIconImage(msg.arg2);
				break;
			case ImgEventLoad.EVENT_LOAD_EXIT:
				setEventExitImage(msg.arg2);
				break;
			default:
				break;
			}
		};
	};
	private LayoutInflater inflater;
	/**
	 * One holder per inflated tab, in the same order as the children of lvEventBottomBtns; it
	 * stays null when initData finds no status-3 entries.
	 */
	private List<ViewHolder> holderArray;
	/**
	 * Number of tab slots always built; slots without data get placeholder art and no click
	 * listener.
	 */
	private int eventNum = 4;
	/**
	 * Position of the selected tab; 0 at construction, and updated only by tab clicks.
	 */
	private int index = 0;
	
	/**
	 * Caches the subviews of one inflated tab so later refreshes can skip findViewById.
	 */
	private class ViewHolder {
		private RelativeLayout eventRlimg;
		private RelativeLayout eventRlBg;
		private ImageView eventIvImgNew;
		private RelativeLayout eventNullRl;
		private ImageView eventNullImg;
		private TextView eventNullTv;
		
	}

	/**
	 * 设置图标图片 并且刷新UI
	 */
	public void setEventIconImage(int id) {
		// Returns early when the list or holder is absent, then reads the status-3 entry at the
		// same position as the holder.
		if (EventData.getEventDataList() != null) {
			if(id > holderArray.size()){
				return;
			}
			if(holderArray.get(id) == null){
				return;
			}
			ViewHolder view = holderArray.get(id);
			EventData item = EventData.filterOfStatus(EventData.getEventDataList(), 3).get(id);
			// A load that finishes after the dialog is hidden leaves the views untouched.
			if (isShowing()) {
				if (view != null && view.eventRlimg != null) {
					if (item.getIconBitmap() != null) {
						// Clears the placeholder layer so the loaded icon shows through.
						view.eventNullRl.setBackgroundColor(Color.TRANSPARENT);
						view.eventRlimg.setBackgroundDrawable(mImageCache
								.bitmap2Drawable(item.getIconBitmap()));
					} else {
						view.eventRlimg
								.setBackgroundDrawable(mImageCache
										.getDrawable(R.drawable.dialog_event_bottom_btns_item_rl_img_def));
					}

				}
			}
		}
	}

	/**
	 * 设置主图标图片
	 */
	private void setEventExitImage(int id) {
		// Sets the large icon from the entry's exit bitmap, or from the default drawable when that
		// bitmap is absent.
		EventData item = EventData.getEventDataList().get(id);
		if (item.getExitBitmap() != null) {
			ivEventIcon.setImageBitmap(item.getExitBitmap());
		} else {
			ivEventIcon.setImageResource(R.drawable.dialog_event_icon_def);
		}
	}

	/** 是否有状态为3的活动可以显示 */
	public static boolean isShow() {
		//筛选状态为3的活动
		List<EventData> dataList = EventData.filterOfStatus(EventData.getEventDataList(), 3);
		// A null or empty filtered list lowers the flag; otherwise the value left by the last
		// initData is returned.
		if(dataList == null ||dataList.size()<1){
			isShow = false;
		}
		return isShow;
	}

	/**
	 * 创建对话框,并初始化对话布局
	 */
	private EventsDialog(Activity activity, int theme) {
		// Order matters: the layout must be set before initView looks views up, and initViewBg and
		// initData use the fields initView fills.
		super(activity, theme);
		setContentView(R.layout.dialog_events);
		this.mActivity = activity;
		initView();
		initViewBg();
		initData();
		addListeners();
		// Back and outside touches cancel through dismiss, so the instance is cleared and the
		// dismiss listener still runs.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public static EventsDialog getInstance(PaperActivity activity) {
		// Reuses the dialog, including its selected tab, only while it belongs to the same
		// activity.
		if (instance == null || instance.mActivity != activity) {
			instance = new EventsDialog(activity, R.style.dialog_base_dialog);
		}
		return instance;
	}

	private static void destoryInstance() {
		instance = null;
	}

	@Override
	public void show() {
		// Blocks a second show and refuses to show once dismiss has cleared the instance, so a
		// stale reference kept after dismiss cannot reopen.
		if (!isShowing() && instance != null) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Forces the next getInstance to rebuild the tabs from current event data.
		destoryInstance();
	}

	private void initView() {
		ivTitle = (ImageView) findViewById(R.id.dialog_event_head_iv_title);
		ivClose = (ImageView) findViewById(R.id.dialog_event_head_iv_close);
		ivEventIcon = (ImageView) findViewById(R.id.dialog_event_iv_icon);
		tvEventTime = (TextView) findViewById(R.id.dialog_event_rl_right_tv_time);
		tvEventDes = (TextView) findViewById(R.id.dialog_event_rl_right_tv_des);
		tvEventGoBtn = (TextView) findViewById(R.id.dialog_event_tv_go);

		lvEventBottomBtns = (LinearLayout) findViewById(R.id.dialog_event_rl_bottom_lv_btns);
	}

	// 显示新手引导欢迎对话框，回调后打开引导页
    private void showStartCourseDialg(){
    	// Offers an award of "1000" and, when its callback fires, opens GuidePaper from the hall.
    	GuideWelcomeDialog dialog = GuideWelcomeDialog.getInstance();
    	dialog.setAward("1000");
		dialog.addCallBack(new WawaCallBack() {
			
			@Override
			public void onCall() {
				// Queues the paper change on PaperActivity.mainHandler, whatever thread invokes
				// onCall.
				PaperActivity.mainHandler.post(new Runnable() { 
					@Override
					public void run() {
						GuidePaper guidePaper = new GuidePaper((PaperActivity)mActivity, GuidePaper.OpenFromPaper.FROM_HALL);
						((PaperActivity)mActivity).showPaper(guidePaper);
					}
				});
			}
		});
		dialog.show();
    }

	private void initViewBg() {
		// Only the first two drawables of the returned array are used, as the go button's two
		// states.
		EventGoBtnBgs = mImageCache.getDrawables(R.drawable.dialog_base_btn_yellow,1, 2, 1.0f);
		findViewById(R.id.dialog_event_rl_bg).setBackgroundDrawable(
				mImageCache.getDrawable(R.drawable.system_dialog_bg));
		ivTitle.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_event_head_title));

		// Close button gets the same two-state treatment from its own drawable array.
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0f,true);
		ivClose.setBackgroundDrawable(closes[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose,closes[0], closes[1]);

		tvEventGoBtn.setBackgroundDrawable(EventGoBtnBgs[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(tvEventGoBtn, EventGoBtnBgs[0], EventGoBtnBgs[1]);

	}

	/**
	 * Cleared by the go button so that leaving for EventsPaper skips the guide.
	 */
	private boolean isShowGuidePaper = true;
	private void addListeners() {
		tvEventGoBtn.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
		        // The guide appears only when the flag is set and both config values are false; a
		        // missing key reads as false, and the first key is made per user by appending the
		        // user id.
		        if(isShowGuidePaper && !ConfigUtil.getBoolValue(mActivity, "KEY_DP_CONTROL_SHOW_NEW_PLAYER_GUIDE" + DataCenter.getUD().getValue(UD.INT_USER_ID),false )
		        		 && !ConfigUtil.getBoolValue(mActivity, "KEY_TP_GAME_TASK_NEW_PLAYER",false )
		        		){
		        	showStartCourseDialg();
		        }
			}
		});
	}

	/**
	 * Sizes the window by scaling dimension resources by the ratio of the screen size to the
	 * layout base size; a ratio of 1.5 turns a 600 px dimension into 900 px.
	 */
	private void initDialog() {
		Window dialogWindow = getWindow();
		// Fullscreen window with a transparent background, so only the layout's own drawable is
		// visible.
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		float fWidthScale = Config.getScreenWidth(mActivity) / PercentageLayout.baseWidth;
		float fHeightScale = Config.getScreenHeight(mActivity) / PercentageLayout.baseHeight;
		lp.width = (int) (mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_setting_update_pwd_width) * fWidthScale);
		lp.height = (int) (mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_setting_update_pwd_height) * fHeightScale);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	}

	private void initData() {
		LogWawa.i("alvo --------------活动"+"initData");
		if (EventData.getEventDataList() == null) {
			isShow = false;
		} else {
			//筛选状态为3的活动
			List<EventData> dataList = EventData.filterOfStatus(EventData.getEventDataList(), 3);
			// No status-3 entries means no tabs are built and holderArray stays null.
			if(dataList.size()<1){
				isShow = false;
			}else{
				inflater = mActivity.getLayoutInflater();
				holderArray = new ArrayList<ViewHolder>();
				View tmpView = null;
				ViewHolder viewHolder;
				// Always builds eventNum slots; with two entries, slots 0 and 1 show events and
				// slots 2 and 3 show placeholders.
				for (int i = 0; i < eventNum; i++) {
					viewHolder = new ViewHolder();
					tmpView = inflater.inflate(R.layout.dialog_event_btns_item,
							null);
					// Weight 1 makes the tabs share the row's space evenly.
					tmpView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	
					viewHolder.eventRlBg = (RelativeLayout) tmpView.findViewById(R.id.dialog_event_bottom_btns_item_rl_bg);
					viewHolder.eventRlimg = (RelativeLayout) tmpView.findViewById(R.id.dialog_event_bottom_btns_item_rl_img);
					viewHolder.eventIvImgNew = (ImageView) tmpView.findViewById(R.id.dialog_event_bottom_btns_item_iv_img_new);
					viewHolder.eventNullRl = (RelativeLayout) tmpView.findViewById(R.id.dialog_event_bottom_btns_item_rl_null);
					viewHolder.eventNullImg = (ImageView) tmpView.findViewById(R.id.dialog_event_bottom_btns_item_iv_null);
					viewHolder.eventNullTv = (TextView) tmpView.findViewById(R.id.dialog_event_bottom_btns_item_tv_null);
	
					// Records the slot on the image view; onClick finds tabs by child index
					// instead.
					viewHolder.eventRlimg.setTag(i);
					if (dataList.size() > i) {
						EventData item = dataList.get(i);
						// Three icon cases: no bitmap but a non-empty URL shows placeholders and
						// starts a load; a cached bitmap is used directly; otherwise placeholders
						// stay, with empty text.
						if (item.getIconBitmap() == null
								&& item.getImgIconUrl() != null
								&& !item.getImgIconUrl().equals("")) {
							viewHolder.eventRlimg.setBackgroundDrawable(mActivity
									.getResources()
									.getDrawable(R.drawable.dialog_event_bottom_btns_item_null_bg));
							viewHolder.eventNullRl
									.setBackgroundDrawable(mImageCache.getDrawable(
											R.drawable.dialog_event_bottom_btns_item_rl_img_def));
							// 加载iconBitmap
							TexasPokerApplication.getExecutorService().execute(
									new ImgEventLoad(EventData.getEventDataList(), item,
											i, handler,
											ImgEventLoad.EVENT_LOAD_ICON));
	
						} else if (item.getIconBitmap() != null) {
							viewHolder.eventRlimg.setBackgroundDrawable(mImageCache
									.bitmap2Drawable(item.getIconBitmap()));
						} else {
							viewHolder.eventRlimg.setBackgroundDrawable(mActivity
									.getResources()
									.getDrawable(R.drawable.dialog_event_bottom_btns_item_null_bg));
							viewHolder.eventNullRl
									.setBackgroundDrawable(mImageCache.getDrawable(
											R.drawable.dialog_event_bottom_btns_item_rl_img_def));
							viewHolder.eventNullImg.setBackgroundColor(Color.TRANSPARENT);
							viewHolder.eventNullTv.setText("");
						}
						// Only the selected slot fills the highlight, large icon, dates and
						// description; every other slot gets a transparent background.
						if (i == index) {
							viewHolder.eventRlBg
							.setBackgroundDrawable(mActivity
									.getResources()
									.getDrawable(R.drawable.dialog_event_bottom_btns_item_bg));
							// A URL with no bitmap shows the default icon until the exit-image
							// load reports back.
							if (item.getImgExitUrl() != null&& item.getExitBitmap() == null) {
								// 默认主图标
								ivEventIcon.setImageResource(R.drawable.dialog_event_icon_def);
								// 加载ExitBitmap
								TexasPokerApplication.getExecutorService().execute(
										new ImgEventLoad(EventData.getEventDataList(), item, i, handler,
												ImgEventLoad.EVENT_LOAD_EXIT));
							} 
							else if (item.getExitBitmap() != null) {
								ivEventIcon.setImageBitmap(item.getExitBitmap());

							} else {
								ivEventIcon.setImageResource(R.drawable.dialog_event_icon_def);
							}

							try {
								// Parsing and re-formatting normalises both dates to yyyy-MM-dd
								// joined by "~"; on ParseException the time text is left as it
								// was.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								Date time1 = sdf.parse(EventData.getEventDataList().get(i).getStartTime());
								Date time2 = sdf.parse(EventData.getEventDataList().get(i).getEndTime());
								tvEventTime.setText(sdf.format(time1)+ "~" + sdf.format(time2));
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// This fallback text stays if the description is missing or decoding
							// throws.
							String des = mActivity.getString(R.string.dialog_event_des_value_null);
							try {
								// URLDecoder turns "+" into a space and %XX sequences into UTF-8
								// characters, so "a+b%21" becomes "a b!".
								if (EventData.getEventDataList().get(i).getAtvtdesc() != null) des = URLDecoder.decode(EventData.getEventDataList().get(i).getAtvtdesc(), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							tvEventDes.setText(des);
						} else {
							viewHolder.eventRlBg.setBackgroundColor(Color.TRANSPARENT);
						}
	
						// Entries with status 1 show the "new" badge when dateDiff from the start
						// time to now is 3 or less; otherwise the badge is made transparent.
						if (item.getStatus() == 1) {
							try {
								int days = EventData.dateDiff(
										item.getStartTime(),System.currentTimeMillis());
								LogWawa.i("tern---days--->" + days);
								if (days <= 3) {
									viewHolder.eventIvImgNew
											.setBackgroundDrawable(mImageCache
													.getDrawable(R.drawable.dialog_event_bottom_btns_item_iv_img_new));
								} else {
									viewHolder.eventIvImgNew
											.setBackgroundColor(Color.TRANSPARENT);
								}
	
							} catch (ParseException e) {
								e.printStackTrace();
							}
	
	
						}
						// Only slots backed by data respond to clicks.
						tmpView.setOnClickListener(this);
					} else {
						viewHolder.eventRlBg.setBackgroundColor(Color.TRANSPARENT);
						viewHolder.eventRlimg.setBackgroundDrawable(mActivity
								.getResources()
								.getDrawable(R.drawable.dialog_event_bottom_btns_item_null_bg));
						viewHolder.eventNullImg
								.setBackgroundDrawable(mActivity
										.getResources()
										.getDrawable(R.drawable.paper_event_menu_btns_item_null_img));
						viewHolder.eventNullTv.setText(mActivity.getString(R.string.dialog_event_item_value));
	
						tmpView.setOnClickListener(null);
					}
					holderArray.add(viewHolder);
					// Inserting at i keeps child order equal to holderArray order, which onClick
					// relies on through indexOfChild.
					lvEventBottomBtns.addView(tmpView, i); 
				}
				// Tabs were built, so the shared flag is raised again.
				isShow = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tabs have no matching id, so they fall through to the final branch.
		int id = v.getId();
		if (id == R.id.dialog_event_tv_go) {
			// Cleared before dismiss so the dismiss listener does not start the guide; EventsPaper
			// then opens at the selected tab.
			isShowGuidePaper = false;
			dismiss();
			EventsPaper pa = new EventsPaper((PaperActivity)mActivity, index);
			((PaperActivity)mActivity).showPaper(pa);
			
		} else if (id == R.id.dialog_event_head_iv_close) {
			dismiss();
		} else {
			// Maps the clicked view to its slot; views that are not direct children of the row
			// return -1.
			int clickIndex = lvEventBottomBtns.indexOfChild(v);
			if(clickIndex == -1){
				//点击的不是底部按钮列表的直接子View，不处理
				return;
			}
			// Clicking the already selected tab changes nothing.
			if(index == clickIndex) return;	

			// Moves the highlight from the old selection to the new one before index changes.
			holderArray.get(index).eventRlBg.setBackgroundColor(Color.TRANSPARENT);
			holderArray.get(clickIndex).eventRlBg.setBackgroundDrawable(mActivity.getResources()
							.getDrawable(R.drawable.dialog_event_bottom_btns_item_bg));
			// Refreshes the icon, dates and description with the same three cases used in
			// initData.
			EventData item = EventData.getEventDataList().get(clickIndex);
			if (item.getImgExitUrl() != null
					&& item.getExitBitmap() == null) {
				// 默认主图标
				ivEventIcon
						.setImageResource(R.drawable.dialog_event_icon_def);
				// 加载ExitBitmap
				TexasPokerApplication
						.getExecutorService()
						.execute(
								new ImgEventLoad(EventData
										.getEventDataList(), item, clickIndex,
										handler,
										ImgEventLoad.EVENT_LOAD_EXIT));
			} else if (item.getExitBitmap() != null) {
				ivEventIcon.setImageBitmap(item.getExitBitmap());

			} else {
				ivEventIcon
						.setImageResource(R.drawable.dialog_event_icon_def);
			}

			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date time1 = sdf.parse(item
						.getStartTime());
				Date time2 = sdf.parse(item
						.getEndTime());
				tvEventTime.setText(sdf.format(time1) + "~"
						+ sdf.format(time2));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String des = mActivity.getString(R.string.dialog_event_des_value_null);
			try {
				if (item.getAtvtdesc() != null) des = URLDecoder.decode(item.getAtvtdesc(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			tvEventDes.setText(des);
			// Updated last, because the highlight reset above needs the previous selection; the go
			// button reads this value.
			index = clickIndex;

		}
	}


}
