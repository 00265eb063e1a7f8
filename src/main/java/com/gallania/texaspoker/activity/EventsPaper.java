/*
 * Shows an event screen: a scrolling menu of event rows on one side and a WebView that loads the
 * selected event's page by posting the user's id and hashed password to it. The constructor reads
 * the cached event list, builds the menu with initData, then refreshEventList either reuses that
 * cache or requests a new list. receiveResponse then rebuilds the whole menu or refreshes only the
 * selected row, depending on the type field set when the request was sent. Menu taps go through
 * onClick, which moves the highlight between holderArray rows using eventIndex. Icons without a
 * bitmap are downloaded on the application executor and posted back through a Handler to
 * setEventIconImage.
 */
package com.gallania.texaspoker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.location.DateUtilsWawa;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.HttpRequestUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.obreno.wawagame.netwrok.request.ImgEventLoad;
import com.obreno.wawagame.netwrok.response.EventsListResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.app.TexasPokerApplication;
import com.gallania.texaspoker.dialog.GuideWelcomeDialog;
import com.gallania.texaspoker.guide.GuidePaper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class EventsPaper extends BasePaper implements View.OnClickListener,ResponseHandler {
	// Created lazily on the first icon download, on the thread that calls initEventIconImage, so
	// its messages are handled on that thread; it acts only on EVENT_LOAD_ICON.
	private Handler handler;
	private PaperActivity mActivity;
	private ImageView ivClose;
	private WebView wvEvents;
	private ImageCache mImageCache;
	private ScrollView svMenu;
	private List<EventData> eventDataList;
	// Used as a position in eventDataList and holderArray, not as an event id, even though the
	// constructor fills it from a parameter named eventId.
	private int eventIndex = 0;
	private LinearLayout contentView;
	private LayoutInflater inflater;
	// One holder per menu row, placeholders included, in the same order as contentView's children,
	// so one index addresses the row, its holder and its event.
	private List<ViewHolder> holderArray;
	// Index 0 is the normal background and both frames go to the state listener, so the array must
	// hold at least two drawables.
	private Drawable ivCloseDraFrames[];
	private int lastUserId;
	// Records why the event list was requested, so receiveResponse knows whether to rebuild the
	// whole menu or only refresh the selected row.
	private enum resListType{
		/** 缓存超时 */
		TIME_OUT,
		/** 活动开始 */
		EVENT_START,
	}
	private resListType type;
	// setPaperView must run before initView, because the view lookups need the inflated layout;
	// initData needs mImageCache, inflater and contentView, so those are set first.
	public EventsPaper(PaperActivity context, int eventId) {
		super(context);
		mActivity = context;
		eventIndex = eventId;
		mImageCache = ImageCache.create(getActivity());
		inflater = getActivity().getLayoutInflater();
		eventDataList = EventData.getEventDataList();
		setPaperView(R.layout.paper_events_content);
		initView();
		initViewBg();
		initData(eventDataList);
		addListeners();
		refreshEventList();
	}
	@Override
	protected void onPaperCreate() {
		super.onPaperCreate();
	}

	@Override
	protected void onPaperResume() {
		super.onPaperResume();
		UMengConfig.onPaperStart("EventsPaper");
        SdkControl.onResume(mActivity);
        // Refreshing on resume re-checks the cache age each time the paper comes back to the
        // front.
        refreshEventList();
	}

	@Override
	protected void onPaperPause() {
		super.onPaperPause();
		UMengConfig.onPaperEnd("EventsPaper");
		SdkControl.onPause(mActivity);
	}

	@Override
	protected void onPaperDestroy() {
		// The guide is offered only when both the per-user guide flag and the new-player task flag
		// are still false.
		super.onPaperDestroy();
		//显示新手引导页
		if(!ConfigUtil.getBoolValue(mActivity, "KEY_DP_CONTROL_SHOW_NEW_PLAYER_GUIDE"+DataCenter.getUD().getValue(UD.INT_USER_ID), false) 
				&& !ConfigUtil.getBoolValue(mActivity, "KEY_TP_GAME_TASK_NEW_PLAYER", false)){
			showStartCourseDialg();
		}
		// After this, mImageCache is null; initData, initEventIconImage and setEventIconImage test
		// for that, so late icon downloads do nothing.
		mImageCache.recycle();
		mImageCache = null;
	}

	private void initView() {
		ivClose = (ImageView) findPaperViewById(R.id.paper_event_head_iv_close);
		svMenu = (ScrollView) findPaperViewById(R.id.paper_event_menu_sv);
		wvEvents = (WebView) findPaperViewById(R.id.paper_event_center_wv_content);

		contentView = (LinearLayout) findPaperViewById(R.id.paper_events_menu_sv_ll);

		// Clearing cache and history stops a previous visit's page from showing before the
		// selected event loads.
		wvEvents.clearCache(true);
		wvEvents.clearHistory();

		wvEvents.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wvEvents.getSettings().setSupportZoom(false);
		wvEvents.getSettings().setBuiltInZoomControls(false);
		wvEvents.getSettings().setAllowFileAccess(true);
		wvEvents.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvEvents.getSettings().setJavaScriptEnabled(true);
		wvEvents.getSettings().setLoadWithOverviewMode(true);
		wvEvents.getSettings().setUseWideViewPort(true);
		wvEvents.getSettings().setSavePassword(false);
		
		wvEvents.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogWawa.i("evt---url---load--->"+url);

				boolean ok = true;
				if(url.contains("jq.qq.com")){
					try {  
						Intent intent = new Intent(); 
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url)); 
						getActivity().startActivity(intent);
					} catch (Exception e) {  
						e.printStackTrace();  
						ok = false;
					}  
				}else{
					 view.loadUrl(url);
				}
				return ok;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling means any page with a certificate error is not shown.
				handler.cancel();
			}
		});
	}

	private void initViewBg() {
		findPaperViewById(R.id.paper_event_rl_head).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_events_content_head));
		findPaperViewById(R.id.paper_event_bg).setBackgroundColor(
				getActivity().getResources().getColor(R.color.paper_event_rl_content_bg_color));
		findPaperViewById(R.id.paper_events_menu_rl_bg).setBackgroundDrawable(
				getActivity().getResources().getDrawable(R.drawable.paper_events_menu_rl_bg));
		findPaperViewById(R.id.paper_events_menu_rl_bg_border).setBackgroundColor(
				getActivity().getResources().getColor(R.color.paper_events_menu_rl_bg_border_bg_color));
		ivCloseDraFrames = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1F);
		ivClose.setBackgroundDrawable(ivCloseDraFrames[0]);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(ivClose, ivCloseDraFrames[0], ivCloseDraFrames[1]);
	}

	private void addListeners() {
		ivClose.setOnClickListener(this);
	}

	/** 生成活动菜单，至少显示5项 */
	private void initData(List<EventData> eventDataList) {
		if(eventDataList != null && mImageCache != null){
			int dataLength;
			if(eventDataList.size() > 5){
				dataLength = eventDataList.size();
			}else {
				dataLength = 5;
			}

			// Clearing views and holders first lets this run again from refreshEventList or
			// receiveResponse without duplicating rows.
			contentView.removeAllViews();
			holderArray = new ArrayList<ViewHolder>();
			for (int i = 0; i < dataLength; i++) {
				ViewHolder viewHolder = new ViewHolder();
				View menuView = inflater.inflate(R.layout.paper_events_menu_event_item, null);
				viewHolder.eventMenuRlBg = (RelativeLayout) menuView.
						findViewById(R.id.paper_event_menu_rl_event);
				viewHolder.eventMenuRlimg = (RelativeLayout) menuView.
						findViewById(R.id.paper_event_menu_rl_img_event);
				viewHolder.eventMenuNewImg = (ImageView) menuView.
						findViewById(R.id.paper_event_menu_iv_new);

				viewHolder.eventMenuRlNull = (RelativeLayout) menuView.
						findViewById(R.id.paper_event_menu_rl_event_null);
				viewHolder.eventMenuNullImg = (ImageView) menuView.
						findViewById(R.id.paper_event_menu_iv_null);
				viewHolder.eventMenuEndTv = (TextView) menuView.
						findViewById(R.id.paper_event_menu_tv_event_end);
				viewHolder.eventMenuNullTv = (TextView) menuView.
						findViewById(R.id.paper_event_menu_tv_event);
				viewHolder.eventMenuIvNew = (ImageView) menuView.
						findViewById(R.id.paper_event_menu_item_iv_img_new);

				if(i < eventDataList.size()){
					EventData item = eventDataList.get(i);
					if(i == eventIndex){
						viewHolder.eventMenuRlBg.setBackgroundDrawable(mImageCache.getDrawable(
								R.drawable.paper_event_menu_rl_img_event_bg));
						//记录点击的活动id
						ConfigUtil.setValue(mActivity, DataCenter.getUD().getValue(UD.INT_USER_ID) + "-" + item.getAtvtid(), true);
						postURL(item);
					}else {
						viewHolder.eventMenuRlBg.setBackgroundColor(0x0000000);
					}
					initEventIconImage(item,viewHolder,i);
					int days;
					try {
						// days counts from the event start to now. Status 2 shows the new badge
						// unless the user has opened it or it started more than 3 days ago, e.g.
						// started 2 days ago and never opened means the badge is visible. Status 1
						// hides that badge and sets the other new image only within 3 days. Any
						// other status hides both, and status 3 shows the end text.
						days = EventData.dateDiff(item.getStartTime(), System.currentTimeMillis());
						LogWawa.i("evt---days---i>"+days + "===" + i);
						if(item.getStatus() == 2){
							if(ConfigUtil.getBoolValue(getActivity(), DataCenter.getUD().getValue(UD.INT_USER_ID) + "-" + item.getAtvtid(), false)
									|| days > 3){
								viewHolder.eventMenuNewImg.setVisibility(View.GONE);
							}else {
								viewHolder.eventMenuNewImg.setVisibility(View.VISIBLE);
							}
							viewHolder.eventMenuEndTv.setVisibility(View.GONE);
						}else if(item.getStatus() == 1){
							if(days <= 3){
								viewHolder.eventMenuIvNew.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_event_menu_item_iv_img_new));
							}else {
								viewHolder.eventMenuNewImg.setBackgroundColor(0x00000000);
							}
							viewHolder.eventMenuNewImg.setVisibility(View.GONE);
						}else {
							viewHolder.eventMenuNewImg.setVisibility(View.GONE);
							viewHolder.eventMenuEndTv.setVisibility(View.GONE);
							if(item.getStatus() == 3){
								viewHolder.eventMenuEndTv.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only rows backed by an event are clickable; onClick finds their index with
					// indexOfChild.
					menuView.setOnClickListener(this);
				}else {
					viewHolder.eventMenuRlBg.setBackgroundColor(0x0000000);
					viewHolder.eventMenuRlimg.setBackgroundDrawable(mActivity.getResources().
							getDrawable(R.drawable.paper_event_menu_item_null_bg));
					viewHolder.eventMenuRlNull.setVisibility(View.VISIBLE);

					viewHolder.eventMenuNullImg.setBackgroundDrawable(mImageCache.getDrawable(
							R.drawable.paper_event_menu_btns_item_null_img));
					viewHolder.eventMenuNullTv.setText(mActivity.getString(R.string.event_menu_null));
					viewHolder.eventMenuNewImg.setVisibility(View.GONE);
					viewHolder.eventMenuEndTv.setVisibility(View.GONE);
					menuView.setOnClickListener(null);
				}
				holderArray.add(viewHolder);
				menuView.setTag(viewHolder);
				// Adding at position i keeps child index, holder index and event index equal.
				contentView.addView(menuView,i);
			}
		}
	}

	// Three cases: no bitmap but an icon URL shows the default images and starts a download; no
	// bitmap and no URL shows only the defaults; an existing bitmap is drawn straight away.
	private void initEventIconImage(EventData item,ViewHolder viewHolder,int index) {
		if(mImageCache == null){
			return;
		}
		if(item.getIconBitmap() == null && item.getImgIconUrl() != null){
			//下载图片
			viewHolder.eventMenuRlimg.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.paper_event_menu_item_null_bg));
			viewHolder.eventMenuRlNull.setBackgroundDrawable(mImageCache.getDrawable(
					R.drawable.paper_event_menu_icon_img_def));
			viewHolder.eventMenuNullImg.setBackgroundColor(0);
			viewHolder.eventMenuNullTv.setText("");
			if(handler == null){
				handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {

						case ImgEventLoad.EVENT_LOAD_ICON:
							setEventIconImage(msg.arg2);
							break;

						default:
							break;
						}
					}
				};
			}
			// The download runs off the UI thread; the handler treats arg2 of its reply as the row
			// index.
			TexasPokerApplication.getExecutorService()
			.execute(new ImgEventLoad(eventDataList,item, index, handler, ImgEventLoad.EVENT_LOAD_ICON));

		}else if(item.getIconBitmap() == null){
			viewHolder.eventMenuRlimg.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.paper_event_menu_item_null_bg));
			viewHolder.eventMenuRlNull.
			setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_event_menu_icon_img_def));
			viewHolder.eventMenuNullImg.setBackgroundColor(0);
			viewHolder.eventMenuNullTv.setText("");
		}else if(item.getIconBitmap() != null){
			viewHolder.eventMenuRlimg.setBackgroundDrawable(
					mImageCache.bitmap2Drawable(
							item.getIconBitmap()));
		}
	}

	// Replies can arrive after the menu was rebuilt or the paper destroyed, so each holder, view
	// and mImageCache is checked before use. If the item now has a bitmap, the placeholder
	// background is cleared and the bitmap drawn; otherwise the default images are restored.
	private void setEventIconImage(int msgArg2) {
		if(msgArg2 > contentView.getChildCount() || contentView.getChildAt(msgArg2) == null){
			return ;
		}
		EventData item = eventDataList.get(msgArg2);
		if(holderArray == null){
			return;
		}
		ViewHolder viewHolder = holderArray.get(msgArg2);
		if(viewHolder == null){
			return;
		}
		if(item == null || item.getIconBitmap() != null){
			if(viewHolder.eventMenuRlNull != null)
				viewHolder.eventMenuRlNull.setBackgroundColor(0);
			
			if(viewHolder.eventMenuRlimg != null && mImageCache != null){
			viewHolder.eventMenuRlimg.setBackgroundDrawable(mImageCache.bitmap2Drawable(
					item.getIconBitmap()));
			}
		}else {
			if(viewHolder.eventMenuRlimg != null)
				viewHolder.eventMenuRlimg.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.paper_event_menu_item_null_bg));
			if(viewHolder.eventMenuRlNull != null && mImageCache != null)
				viewHolder.eventMenuRlNull.setBackgroundDrawable(mImageCache.getDrawable(
					R.drawable.paper_event_menu_icon_img_def));
			if(viewHolder.eventMenuNullImg != null)
				viewHolder.eventMenuNullImg.setBackgroundColor(0);
			if(viewHolder.eventMenuNullTv != null)
				viewHolder.eventMenuNullTv.setText("");
		}
	}
	// Views of one menu row, kept in holderArray and also set as the row's tag.
	private class ViewHolder {
		private RelativeLayout eventMenuRlBg;
		private RelativeLayout eventMenuRlimg;
		private ImageView eventMenuIvNew;
		private ImageView eventMenuNewImg;
		private RelativeLayout eventMenuRlNull;
		private ImageView eventMenuNullImg;
		private TextView eventMenuNullTv;
		private TextView eventMenuEndTv;
	}

	private void showStartCourseDialg() {
		GuideWelcomeDialog dialog = GuideWelcomeDialog.getInstance();
		dialog.setAward("1000");
		// Confirming the dialog opens the guide paper marked as opened from the hall.
		dialog.addCallBack(new WawaCallBack() {
			
			@Override
			public void onCall() {
				GuidePaper guidePaper = new GuidePaper(EventsPaper.this.getActivity(),
						GuidePaper.OpenFromPaper.FROM_HALL);
				EventsPaper.this.getActivity().showPaper(guidePaper);
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back closes the paper and returns false; every other key returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData viewData) {

	}

	// Tapping the already selected row does nothing. Otherwise the highlight moves, and if the
	// event has status 1 and server time has reached its start, the list is fetched again with
	// type EVENT_START so receiveResponse refreshes that row; in all other cases the icon is
	// refreshed and the page posted now. A date parse failure still posts the page.
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.paper_event_head_iv_close) {
			finish();
		} else {
			int index = contentView.indexOfChild(v);
			if (index != -1 && eventIndex != index) {
				holderArray.get(eventIndex).eventMenuRlBg.setBackgroundColor(0x0000000);
				holderArray.get(index).eventMenuRlBg.
				setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_event_menu_rl_img_event_bg));
				EventData item = eventDataList.get(index);
				try {
					if(1
							== item.getStatus() && DateUtilsWawa.getServerTimeLong() >= 
							EventData.dateStrParseLong(item.getStartTime())){
						type = resListType.EVENT_START;
						SendRequestUtil.sendEventsListReq(mActivity, this);
					}else{
						initEventIconImage(item,holderArray.get(index),index);
						postURL(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
					postURL(item);
				}

				setEventIndex(index);
				//记录点击的活动id
				ConfigUtil.setValue(mActivity, DataCenter.getUD().getValue(UD.INT_USER_ID) + "-" + item.getAtvtid(), true);
				// The tapped row's event is recorded as seen, so its new badge is hidden at once
				// and on later rebuilds.
				holderArray.get(index).eventMenuNewImg.setVisibility(View.GONE);
			}
		}
	}

	public void setEventIndex(int index){
		this.eventIndex = index;
	}

	private void postURL(EventData eventData){
		// The form body is "userid=<id>&pwd=<lowercase MD5 of the stored password>", sent UTF-8
		// encoded as a POST to the event's URL so the page gets the login values.
		String strLoginUrlContent = "userid="
				+ (DataCenter.getUD().getValue(UD.INT_USER_ID)
						+ "&pwd="
						+ HttpRequestUtil.MD5(DataCenter.getUD().getValue(UD.STR_USER_PASSWORD)).toLowerCase());
		wvEvents.postUrl(eventData.getAtvtUrl(), EncodingUtils.getBytes(strLoginUrlContent,
				"utf-8"));
		LogWawa.i("evt---postUrl--->" + eventData.getAtvtUrl());
	}

	// These message callbacks have empty bodies; this paper takes no action on them.
	@Override
	public void message_ControlPoint(MessageControlPoint msgControlPoint) {
				
	}

	@Override
	public void message_UserInteractiveEquipList(Message_DPUserEquipList msgMagicInfo) {
				
	}

	@Override
	public void message_InteractiveUseRes(Message_DPInteractiveUseRes InteractiveUseRes) {
				
	}

	@Override
	public void message_DPReturnCardDataList(Message_DPReturnCardDataList message_DPReturnCardDataList) {
	}

	/** 刷新活动列表，缓存未过期时直接使用本地数据 */
	private void refreshEventList(){

		// getCacheTime is multiplied by 60 and then 1000, giving milliseconds: a value of 5 gives
		// 300,000 ms, so a list last received 120,000 ms ago is reused and one from 400,000 ms ago
		// is requested again. An empty or null list gives 0, so a request is always sent.
		long cacheTime = (eventDataList == null || eventDataList.isEmpty()) ? 0 : eventDataList.get(0).getCacheTime() * 60;
		cacheTime = cacheTime * 1000;
		long curTime = DateUtilsWawa.getServerTimeLong();
		// A missing stored time defaults to 0, which makes the elapsed time large enough to force
		// a request.
		long lastCallBackTime = ConfigUtil.getLongValue(getActivity(), "KEY_LONG_RES_EVENT_LIST_TIME", 0L);
		if(cacheTime > (curTime - lastCallBackTime)){
			initData(eventDataList);
		}else {
			SendRequestUtil.sendEventsListReq(mActivity, this);
			type = resListType.TIME_OUT;
		}
	}
	@Override
	public void receiveResponse(BaseResponse response) {
		if (response instanceof EventsListResponse) {
			eventDataList = EventData.getEventDataList();
			switch (type) {
			case TIME_OUT:
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initData(eventDataList);
					}
				});
				break;
			case EVENT_START:
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initEventIconImage(eventDataList.get(eventIndex),
								holderArray.get(eventIndex),eventIndex);
						//根据活动状态显示new标记
						if(1
								== eventDataList.get(eventIndex).getStatus()){
							holderArray.get(eventIndex).eventMenuNewImg.setVisibility(View.VISIBLE);
						}else {
							holderArray.get(eventIndex).eventMenuNewImg.setVisibility(View.GONE);
						}
						postURL(eventDataList.get(eventIndex));
					}
				});
				break;
			default:
				break;
			}
		}
	}
}
