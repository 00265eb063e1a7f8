/*
 * Runs a room-list screen. On resume it resets the room-category buttons, starts the fast-start
 * animation and asks the server for the room list, the player's info and the online count. Server
 * replies arrive through the message_* callbacks. These store the latest room list, refresh the
 * chip, online and table labels, and close the loading dialog that sendOnlineNum opened.
 * updataViewPager turns the stored list and the shared filter state (roomType, tableTypeList,
 * curIndex) into pages of I_TABLE_COUNT rooms. It picks the starting page from the player's cash
 * and rebuilds the page dots. Clicks on the player-count and category buttons change that filter
 * state and call updataViewPager again.
 */
package com.gallania.texaspoker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.model.UMengConfig;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.message.MessageManager;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.filter.impl.MsgChargeDataExecutor;
import com.obreno.wawacharge.manager.SdkControl;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.common.methods.PersonInfoControl;
import com.obreno.wawagame.common.methods.TableControl;
import com.obreno.wawagame.gameview.dialog.TableListHelpDialog;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.MessageControlPoint;
import com.obreno.wawagame.msg.receive.Message_DPInteractiveUseRes;
import com.obreno.wawagame.msg.receive.Message_DPReturnCardDataList;
import com.obreno.wawagame.msg.receive.Message_DPRoomList;
import com.obreno.wawagame.msg.receive.Message_DPSysNotifyUser;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.adapter.TableListNewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableListNewPaper extends BasePaper implements View.OnClickListener{
	//定义每一个viewPager的大小
	public static int I_TABLE_COUNT = 6;
	private int currentVpItem=0 ;
	private float alpha =0.5f;
	//最近一次点击时间， 用于防止点击过快
	private static long onclickSpaceTime = 3000;
	/**
	 * Static, so every instance shares one timestamp through validClick. Starting at 0 lets the
	 * first fast-start press pass.
	 */
	private static long onclickTime = 0L;
	/**
	 * Per-category state, indexed as turnOtherRoom maps buttons: 0 fast start, 1 gold, 2 must, 3
	 * king. A value of 0 marks a category disabled. onClickRoom only swaps 1 and 2, so a 0 stays
	 * until resumeUI sets all four back to 2. The array is also handed to TableControl.filterRoom.
	 */
	private int[] roomType = new int[4];
	/**
	 * Filled by initTableTypeList in the same order as rlPersonNum, then passed with curIndex to
	 * TableControl.filterRoom. It is empty until the first type-3 room list arrives.
	 */
	private List<Integer> tableTypeList = new ArrayList<Integer>();
	private RelativeLayout[] rlPersonNum;
	/**
	 * Index into rlPersonNum of the highlighted player-count button. initPersionNumBg resets it to
	 * 0, and changePersionNum moves it.
	 */
	private int curIndex;
	
	private RelativeLayout rl_bg;
	private ImageView iv_back;
	private ImageView iv_charge;
	private ImageView iv_faststart;
	private ImageView iv_faststartBg;
	private ImageView iv_chipicon;
	private TextView tv_chipvalue;
	private TextView tv_onlineNum;
	private TextView tv_tableNum;
	private ImageView iv_help;
	private RelativeLayout rlPersonNumAll;
	private RelativeLayout rlPersonNum9;
	private RelativeLayout rlPersonNum5;
	private RelativeLayout rlPersonNum2;
	private ViewGroup tv_goldroom;
	private ViewGroup tv_mustroom;
	private ViewGroup tv_kingroom;
	private ViewPager viewPager;
	private TextView tv_roomnot;
	private RelativeLayout viewPagerPoint;
	private ImageView btnDirectClose;
	private RelativeLayout rlDirect;
	
	/**
	 * Maps each player-count button to the labels recoloured with it when the selection changes.
	 */
	private Map<RelativeLayout, TextView[]> tvMaps;
	
	private Drawable draw_gameSelect ;
	private Drawable draw_gameUnSelect ;
	private Drawable draw_gameCannot ;
	
	/**
	 * Latest room list from the server. It stays null until the first reply, and updataViewPager
	 * does nothing while it is null.
	 */
	private Message_DPRoomList message_DPRoomList;
	
	private Activity activity;
	private ImageCache mImageCache;

	/**
	 * The image cache is created before initOther because initDrawable and initView load every
	 * drawable through it. registerItemProxy here is undone by unregisterItemProxy in
	 * onPaperDestroy.
	 */
	public TableListNewPaper(PaperActivity arg0) {
		super(arg0);
		this.setPaperView(R.layout.paper_table_list_new);
		this.activity=SystemApplication.getCurrentApplication().getActivity();
		
		mImageCache = ImageCache.create(getActivity());
		
		ViewSystem.getInstance().addEventExcutor(MsgPersonInfoExecutor.getInstance());
		ViewSystem.getInstance().addEventExcutor(MsgChargeDataExecutor.getInstance());
		ViewSystem.getInstance().registerItemProxy(this);
		initOther();
	}

	@Override
	protected void onPaperResume() {
		super.onPaperResume();
		// resumeUI runs first so the category state is reset before updataViewPager redraws from
		// the list already held. The requests that follow bring fresh data, and message_DPRoomList
		// then redraws again.
		resumeUI();
		
		updataViewPager();
		TableControl.sendRoomRequest();
		PersonInfoControl.sendPersonInfoRequest();
		sendOnlineNum();
		UMengConfig.onPaperStart("TableListPaper");
		SdkControl.onResume(getActivity());
	}
	/**
	 * Sets every category to state 2, which turnOtherRoom draws with the unselected drawable.
	 * Index 0 goes through turnFastRoom and changes no view.
	 */
	private void resumeUI() {
		roomType[0]=2;
		turnOtherRoom(0, roomType[0]);
		roomType[1]=2;
		turnOtherRoom(1, roomType[1]);
		roomType[2]=2;
		turnOtherRoom(2, roomType[2]);
		roomType[3]=2;
		turnOtherRoom(3, roomType[3]);
		
		fastStartAnimation();
	}
	/**
	 * 快速开始动画
	 */
	private void fastStartAnimation(){
		// Spins the glow image about its own centre, one turn per second after a 500 ms delay. A
		// repeat count of -1 makes it repeat without end.
		RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(1000);
		rotateAnim.setRepeatCount(-1);
		rotateAnim.setStartOffset(500);
		iv_faststartBg.setAnimation(rotateAnim);
		rotateAnim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
				// Each completed turn starts a one-shot 500 ms pulse that scales the button from
				// 1.0 to 1.3 about its centre, so the button pulses once a second while the glow
				// spins.
				ScaleAnimation scalAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scalAnim.setDuration(500);
				scalAnim.setRepeatCount(0);
				iv_faststart.setAnimation(scalAnim);
								
				scalAnim.start();
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
		});
		rotateAnim.startNow();
	}
	@Override
	protected void onPaperPause() {
		super.onPaperPause();
		LogWawa.i("TableListPaper------onPaperPause");
		UMengConfig.onPaperEnd("TableListPaper");
		SdkControl.onPause(getActivity());
	}
	
	@Override
	protected void onPaperDestroy() {
		super.onPaperDestroy();
		LogWawa.i("TableListPaper------onPaperDestroy");
		// Releases the image cache that supplied every drawable on this paper, then drops the
		// reference.
		ViewSystem.getInstance().unregisterItemProxy(this);

		mImageCache.recycle();
		mImageCache = null;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes the paper. The method returns false for every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	
	private void initOther(){
		// The order matters: findView fills the fields and tvMaps that initView, initListener and
		// initData use, and initView's initPersionNumBg reads tvMaps.
		initDrawable();
		
		findView();
		initView();
		initListener();
		initData();
	}
	private void initDrawable(){
		draw_gameSelect = mImageCache.getDrawable(R.drawable.paper_table_list_new_game_btn1);
		draw_gameUnSelect  = mImageCache.getDrawable(R.drawable.paper_table_list_new_game_btn2);
		draw_gameCannot  = mImageCache.getDrawable(R.drawable.paper_table_list_new_game_btn3);
	}
	private void findView(){
		rl_bg = (RelativeLayout)findPaperViewById(R.id.paper_table_list_new_bg);
		iv_back = (ImageView)findPaperViewById(R.id.paper_table_list_new_iv_back);
		iv_charge = (ImageView)findPaperViewById(R.id.paper_table_list_new_iv_charge);
		iv_faststart = (ImageView)findPaperViewById(R.id.paper_table_list_new_iv_faststart);
		iv_faststartBg = (ImageView)findPaperViewById(R.id.paper_table_list_new_iv_faststart_bg);
		iv_chipicon = (ImageView)findPaperViewById(R.id.paper_table_list_new_iv_chip_icon);
		tv_chipvalue = (TextView)findPaperViewById(R.id.paper_table_list_new_tv_chip_value);
		tv_onlineNum = (TextView)findPaperViewById(R.id.paper_table_list_new_tv_online_num);
		tv_tableNum = (TextView)findPaperViewById(R.id.paper_table_list_new_tv_table_num);
		iv_help = (ImageView)findPaperViewById(R.id.paper_table_list_new_iv_help);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(iv_help, 0.7f);
		rlPersonNumAll = (RelativeLayout)findPaperViewById(R.id.paper_table_list_new_rl_num_all);
		rlPersonNum9 = (RelativeLayout)findPaperViewById(R.id.paper_table_list_new_rl_num_9);
		rlPersonNum5 = (RelativeLayout)findPaperViewById(R.id.paper_table_list_new_rl_num_5);
		rlPersonNum2 = (RelativeLayout)findPaperViewById(R.id.paper_table_list_new_rl_num_2);
		// This order fixes the indices used by changePersionNum and onClickRoom: 0 all, 1 nine, 2
		// five, 3 two.
		rlPersonNum = new RelativeLayout[]{rlPersonNumAll,rlPersonNum9,rlPersonNum5,rlPersonNum2};
		
		tv_goldroom = (ViewGroup)findPaperViewById(R.id.paper_table_list_new_tv_goldroom);
		tv_mustroom = (ViewGroup)findPaperViewById(R.id.paper_table_list_new_tv_mustroom);
		tv_kingroom = (ViewGroup)findPaperViewById(R.id.paper_table_list_new_tv_kingroom);
		viewPager = (ViewPager)findPaperViewById(R.id.paper_table_list_new_viewpager);
		viewPagerPoint = (RelativeLayout)findPaperViewById(R.id.paper_table_list_new_ll_pager_index);
		tv_roomnot = (TextView)findPaperViewById(R.id.paper_table_list_new_tv_room_not);
		
		ChangeImageButtonStyle.setButtonBgStateChangeListener(iv_back, 0.7f);
		ChangeImageButtonStyle.setButtonBgStateChangeListener(iv_charge, 0.7f);
		
		btnDirectClose = (ImageView)findPaperViewById(R.id.paper_table_list_iv_direct_close);
		rlDirect = (RelativeLayout)findPaperViewById(R.id.paper_table_list_rl_direct);
		
		// The all-players button has one label; each of the others has a count label and a tip
		// label. Each array is recoloured as a whole.
		tvMaps = new HashMap<RelativeLayout, TextView[]>();
		tvMaps.put(rlPersonNumAll, new TextView[]{(TextView)findPaperViewById(R.id.paper_table_list_new_tv_num_all)});
		tvMaps.put(rlPersonNum9, new TextView[]{(TextView)findPaperViewById(R.id.paper_table_list_new_tv_num_9),(TextView)findPaperViewById(R.id.paper_table_list_new_tv_num_9_tip)});
		tvMaps.put(rlPersonNum5, new TextView[]{(TextView)findPaperViewById(R.id.paper_table_list_new_tv_num_5),(TextView)findPaperViewById(R.id.paper_table_list_new_tv_num_5_tip)});
		tvMaps.put(rlPersonNum2, new TextView[]{(TextView)findPaperViewById(R.id.paper_table_list_new_tv_num_2),(TextView)findPaperViewById(R.id.paper_table_list_new_tv_num_2_tip)});

	}
	private void initView(){
		rl_bg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_new_bg));
		iv_back.setBackgroundDrawable(mImageCache.getDrawableByMinSide(R.drawable.paper_table_list_back));
		iv_charge.setBackgroundDrawable(mImageCache.getDrawableByMinSide(R.drawable.paper_table_list_shop_mall));
		iv_faststart.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_new_faststart));
		iv_faststartBg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_new_faststart_bg));
		iv_chipicon.setBackgroundDrawable(mImageCache.getDrawableByMinSide(R.drawable.paper_table_list_new_chip));
		iv_help.setBackgroundDrawable(mImageCache.getDrawableByMinSide(R.drawable.paper_table_list_new_help));
		findPaperViewById(R.id.paper_table_list_new_rl_num).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_num_btn));;
		initPersionNumBg();
		
		// One arrow image is drawn four times, rotated by -90, 90, 90 and 0 degrees for the four
		// guide arrows.
		findPaperViewById(R.id.paper_table_list_iv_direct1).setBackgroundDrawable(mImageCache.getDrawableByRotate(R.drawable.direct_point_public,-90));
		findPaperViewById(R.id.paper_table_list_iv_direct2).setBackgroundDrawable(mImageCache.getDrawableByRotate(R.drawable.direct_point_public,90));
		findPaperViewById(R.id.paper_table_list_iv_direct3).setBackgroundDrawable(mImageCache.getDrawableByRotate(R.drawable.direct_point_public,90));
		findPaperViewById(R.id.paper_table_list_iv_direct4).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.direct_point_public));
		
		btnDirectClose.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_direct_close));
		ChangeImageButtonStyle.setButtonBgStateChangeListener(btnDirectClose, 0.7f);
	}
	private void initListener(){
		iv_back.setOnClickListener(this);
		iv_charge.setOnClickListener(this);
		iv_faststart.setOnClickListener(this);
		iv_help.setOnClickListener(this);
		tv_goldroom.setOnClickListener(this);
		tv_mustroom.setOnClickListener(this);
		tv_kingroom.setOnClickListener(this);
		rlPersonNumAll.setOnClickListener(this);
		rlPersonNum9.setOnClickListener(this);
		rlPersonNum5.setOnClickListener(this);
		rlPersonNum2.setOnClickListener(this);
		btnDirectClose.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		// The flag defaults to true and is set false only by the guide's close button. Until then
		// the guide overlay consumes every touch on itself, so taps on it do not reach the list.
		if(ConfigUtil.getBoolValue(getActivity(), "key_dp_first_init_paper_table", true)){
			rlDirect.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					return true;
				}
			});
		}
	}
	private void initData(){
		// Placeholders until the chip, online and room-list replies fill in real values.
		tv_chipvalue.setText("0");
		tv_onlineNum.setText(activity.getString(
				R.string.paper_table_list_new_tv_online_num_text, 0));
		tv_tableNum.setText(activity.getString(
				R.string.paper_table_list_new_tv_table_num_text, 0));
	}
	
	private void initPersionNumBg(){
		// Runs before any click, so it guards against findView not having built the array.
		if(rlPersonNum==null||rlPersonNum.length<=0){
			return;
		}
		// The first button (all players) is always the one highlighted at start. The others get
		// the unselected text colour and background.
		curIndex = 0;
		for(RelativeLayout rl:rlPersonNum){
			if(rl==rlPersonNum[curIndex]){
				TextView[] tvs = tvMaps.get(rl);
				for(TextView tv:tvs){
					tv.setTextColor(Color.BLACK);
				}
				
				rl.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_player_num_bg2));
			}else{
				TextView[] tvs = tvMaps.get(rl);
				for(TextView tv:tvs){
					tv.setTextColor(0xFFD7E4FF);
				}
				
				rl.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_player_num_bg1));
			}
		}
	}
	/**
	 * Unstyles the old selection and styles the new one. An index at or past the array length
	 * skips styling but is still stored in curIndex, which updataViewPager then passes to
	 * filterRoom.
	 */
	private void changePersionNum(int index){
		if(rlPersonNum!=null){
			if(rlPersonNum.length>curIndex){
				TextView[] tvs = tvMaps.get(rlPersonNum[curIndex]);
				for(TextView tv:tvs){
					tv.setTextColor(0xFFD7E4FF);
				}
				rlPersonNum[curIndex].setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_player_num_bg1));
			}
			
			if(rlPersonNum.length>index){
				TextView[] tvs = tvMaps.get(rlPersonNum[index]);
				for(TextView tv:tvs){
					tv.setTextColor(Color.BLACK);
				}
				rlPersonNum[index].setBackgroundDrawable(mImageCache.getDrawable(R.drawable.paper_table_list_player_num_bg2));
			}
			
			curIndex = index;
		}
	}
	private void turnFastRoom(int type){
		
	}
	private void turnOtherRoom(int btnType,int type){
        ViewGroup btn=null;

		// btnType 0 delegates to turnFastRoom and leaves btn null, so the styling block below is
		// skipped for it.
		switch(btnType){
		case 0:
			turnFastRoom(type);
			break;
		case 1:
			btn = tv_goldroom;
			break;
		case 2:
			btn = tv_mustroom;
			break;
		case 3:
			btn = tv_kingroom;
			break;
		}
		
		if(null!= btn){
			// State 0 gets the cannot-play look, 1 the select drawable and any other value the
			// unselect drawable. Child 0 of each button is cast to TextView, and any failure there
			// is printed and ignored.
			if(type == 0){
				try {
					btn.setBackgroundDrawable(draw_gameCannot);
					((TextView) btn.getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.paper_table_list_new_tv_room_hide));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(type==1){
				try {
					btn.setBackgroundDrawable(draw_gameSelect);
					((TextView) btn.getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.paper_table_list_new_tv_room_unselect));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{//SHOW
				try {
					btn.setBackgroundDrawable(draw_gameUnSelect);
					((TextView) btn.getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.paper_table_list_new_tv_room_show));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Synchronized and guarded: it returns early when another paper is current or no room list has
	 * arrived. An empty filter result shows the no-room text instead of the pager.
	 */
	private synchronized void updataViewPager(){
		if(!(PaperActivity.getCurrentPaper() instanceof TableListNewPaper)){
			return;
		}
		if(message_DPRoomList==null||message_DPRoomList.roomList==null){
			return;
		}
		
		// Filtering uses all three pieces of shared state, so it must run after any change to
		// roomType, curIndex or tableTypeList for the pages to match the buttons.
		List<Message_DPRoomList.Room> newRoomList = TableControl.filterRoom(message_DPRoomList.roomList, roomType,tableTypeList,curIndex);
		if(newRoomList.size()<=0)// 隐藏viewPager ，显示no local　room view　
		{  	 
			tv_roomnot.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
			viewPagerPoint.setVisibility(View.INVISIBLE);
		}
		else 
		{
			tv_roomnot.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			viewPagerPoint.setVisibility(View.VISIBLE);
			createViewPagerPoint(newRoomList);//创建viewPagerPoint
			int item = currentItemViewPager(newRoomList);
			// A fresh adapter is built on every call, and the pager then jumps to the page picked
			// from the player's cash.
			TableListNewAdapter adapter= new TableListNewAdapter();
			adapter.notifyDataSetChanged(newRoomList);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(item);
			currentVpItem = item;
		}
	}

	/**
	 * Walks the filtered list in order and keeps the last index whose mostBi the cash covers,
	 * stopping at the first it does not. With cash 5000 and rooms 0 to 7 covered but room 8 not,
	 * lowIndex is 7 and 7/6 gives page 1. If room 0 is not covered, the result is page 0.
	 */
	private int currentItemViewPager(List<Message_DPRoomList.Room> newRoomList){
		int lowIndex = 0;
		int myCash =DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH);
		
		for(int i=0;i<newRoomList.size();i++){
			if(myCash >= newRoomList.get(i).mostBi){
				lowIndex=i;
			}else{
				break;
			}
		}
		return lowIndex/I_TABLE_COUNT;
	}
	private void createViewPagerPoint(List<Message_DPRoomList.Room> newRoomList)  
	{
		final int margin = 40;
		
		// Ceiling of size over I_TABLE_COUNT. 13 rooms give 12/6+1 = 3 dots, while 6 rooms give
		// 5/6+1 = 1 page and the dots are hidden.
		int pagerCount = (newRoomList.size()-1)/I_TABLE_COUNT + 1; 
		// Clears the previous call's dots so repeated refreshes do not stack them.
		viewPagerPoint.removeAllViewsInLayout();
		LogWawa.i("viewPagerPoint--pagerCount="+pagerCount);
		if(pagerCount>1){
			viewPagerPoint.setVisibility(View.VISIBLE);
			for (int i=0; i< pagerCount; i++) 
			{
				ImageView switchImg = new ImageView(activity); 
				android.widget.RelativeLayout.LayoutParams localLayoutParams  = new android.widget.RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Dots are laid out in one row, each shifted 40 pixels further right than the
				// last.
				localLayoutParams.leftMargin = i*margin;
				switchImg.setLayoutParams(localLayoutParams);
				switchImg.setBackgroundResource(R.drawable.selector_image_switcher);
				viewPagerPoint.addView(switchImg,localLayoutParams);
			}
			// The first dot starts selected.
			viewPagerPoint.getChildAt(0).setSelected(true);
		}else{
			viewPagerPoint.setVisibility(View.INVISIBLE);
		}
	}
	
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int currentItem) 
		{
			// Clears every dot and then selects the one for the new page, so exactly one dot shows
			// as selected.
			if(viewPagerPoint != null)
			{
				for(int i = 0; i< viewPagerPoint.getChildCount();i++)
					viewPagerPoint.getChildAt(i).setSelected(false);
				viewPagerPoint.getChildAt(currentItem).setSelected(true);
			}
		}
	};

	private void sendOnlineNum(){
		// The loading dialog opened here is closed by message_DPSysNotifyUser, message_DPUserInfo
		// or a type-3 message_DPRoomList, whichever arrives first.
		LoadingUtil.getInstance().showLoadingDialog();
		Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(0, 0, 0, 0, null);
		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
	}
	
	private void showTableHelpDialog(){
		TableListHelpDialog.getInstance().show();
	}
	
	@Override
	public void message_DPSysNotifyUser(
			Message_DPSysNotifyUser message_DPSysNotifyUser) {
		super.message_DPSysNotifyUser(message_DPSysNotifyUser);
		LoadingUtil.getInstance().closeLoadingDialog();
		// A notification of type 2 carries the online count as decimal text in object.
		if(message_DPSysNotifyUser.type == 2){
			int onlineNum = Integer.parseInt(message_DPSysNotifyUser.object);
			tv_onlineNum.setText(activity.getString(R.string.paper_table_list_new_tv_online_num_text,Util.longToString(onlineNum, 5)));
		}
	}

	@Override
	public void message_DPUserInfo(Message_DPUserInfo message_DPUserInfo) {
		super.message_DPUserInfo(message_DPUserInfo);
		LoadingUtil.getInstance().closeLoadingDialog();
		
		// Only info about the current user updates the stored cash. The chip label is refreshed
		// from DataCenter for every reply.
		if(message_DPUserInfo.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)){
			DataCenter.getUD().setValue(UD.INT_USER_GAME_CASH,Integer.parseInt(message_DPUserInfo.gameCash));
		}
		tv_chipvalue.setText(getChipNums());
	}

	@Override
	public void message_DPRoomList(Message_DPRoomList message_DPRoomList) {
		super.message_DPRoomList(message_DPRoomList);
		// The list is stored before anything else so that any later updataViewPager, including one
		// from a click, sees it. createMostBis is run on every list, before updataViewPager reads
		// each room's mostBi.
		this.message_DPRoomList = message_DPRoomList;
		TableControl.createMostBis(message_DPRoomList.roomList);
		LogWawa.i(message_DPRoomList.toString());
		
		// Only type 3 rebuilds the filter list, pages, table count and guide visibility. Other
		// types just store the list and the minimum chip-in.
		if(message_DPRoomList.type==3){
			initTableTypeList();
			updataViewPager();
			
			int tableNum = getTableNum();
			tv_tableNum.setText(activity.getString(R.string.paper_table_list_new_tv_table_num_text,Util.longToString(tableNum, 5)));
			LoadingUtil.getInstance().closeLoadingDialog();
			
			//是否显示方向指示器
			if(ConfigUtil.getBoolValue(getActivity(),"key_dp_first_init_paper_table",true)){
				rlDirect.setVisibility(View.VISIBLE);
			}else{
				rlDirect.setVisibility(View.GONE);
			}
		}
		
		// If minChipIn does not parse, the error is printed and the stored minimum keeps its
		// previous value.
		try {
			DataCenter.getUD().setValue(UD.INT_MIN_CHIP_IN, Integer.parseInt(message_DPRoomList.minChipIn));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sums tableCount over the first count entries of the stored list. It returns 0 when no list
	 * has arrived.
	 */
	private int getTableNum(){
		int tableNum = 0;
		if(message_DPRoomList!=null){
			for(int i=0;i<message_DPRoomList.count;i++){
				tableNum = tableNum+message_DPRoomList.roomList.get(i).tableCount;
			}
			return tableNum;
		}else{
			return tableNum;
		}
		
	}

	/**
	 * Clearing first keeps repeated type-3 lists from appending duplicate entries.
	 */
	private void initTableTypeList(){
		tableTypeList.clear();
		tableTypeList.add(10);
		tableTypeList.add(9);
		tableTypeList.add(5);
		tableTypeList.add(2);
	}
	
	private String getChipNums() {
		String chipNums = Util.longToString(DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH), 7);
		return chipNums;
	}
	@Override
	public void message_ControlPoint(MessageControlPoint msgControlPoint) {

	}
	@Override
	public void message_UserInteractiveEquipList(
			Message_DPUserEquipList msgMagicInfo) {

	}

	@Override
	public void message_InteractiveUseRes(
			Message_DPInteractiveUseRes InteractiveUseRes) {

	}

	@Override
	public void message_DPReturnCardDataList(
			Message_DPReturnCardDataList message_DPReturnCardDataList) {

	}

	@Override
	protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData vcd) {

		// A charge result may change the cash, so the chip label is refreshed.
		switch (vcd.getActionId()) {
		case MsgChargeDataExecutor.MVE_CHARGE_RESULT_UPDATE_VIEW:

			updateCash();
			break;
		}
	}
	
	private void updateCash() {
		// Posted to the UI thread because Android views may only be changed there.
		getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				tv_chipvalue.setText(getChipNums());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paper_table_list_iv_direct_close:
			rlDirect.setVisibility(View.GONE);
			ConfigUtil.setValue(getActivity(), "key_dp_first_init_paper_table", false);
			break;
		case R.id.paper_table_list_new_iv_back:
			DPSoundManager.getInstance(getActivity()).play("sounds/back_close_quit_btn.ogg");
			finish();
		break;
		case R.id.paper_table_list_new_iv_charge:
			DPSoundManager.getInstance(getActivity()).play("sounds/hall_paper_btn.ogg");
			// A cached recommended charge menu is shown directly; otherwise a fast-charge request
			// is sent.
			if(ChargeUtil.mRecomFastChargeMenu!=null){
				ChargeUtil.showInitativeFastCharge(ChargeUtil.mRecomFastChargeMenu);
			}else{
				ChargeUtil.sendDivingFastChargeRequest();
			}
		break;
		case R.id.paper_table_list_new_iv_help:
			showTableHelpDialog();
			break;
		case R.id.paper_table_list_new_iv_faststart:
			// A press within the validClick window returns at once and sends no fast-start
			// request.
			if(validClick()){
				HallGameControl.sendFastStartRequest(getActivity());
			}else{
				return;
			}
			break;
		}
		
		onClickRoom(v);
	}
	/**
	 * Player-count buttons move the highlight and refilter. Category buttons swap their state
	 * between 1 and 2 and refilter, and a disabled category (0) only gets restyled.
	 */
	private void onClickRoom(View v){
		LogWawa.i("onClickRoom--"+v.getId());
		switch (v.getId()) {
		case R.id.paper_table_list_new_rl_num_all:
			changePersionNum(0);
			updataViewPager();
			break;
		case R.id.paper_table_list_new_rl_num_9:
			changePersionNum(1);
			updataViewPager();
			break;
		case R.id.paper_table_list_new_rl_num_5:
			changePersionNum(2);
			updataViewPager();
			break;
		case R.id.paper_table_list_new_rl_num_2:
			changePersionNum(3);
			updataViewPager();
			break;
		case R.id.paper_table_list_new_tv_mustroom:
			if(roomType[2]==1){
				roomType[2]=2;
			}else if(roomType[2]==2){
				roomType[2]=1;
			}
			turnOtherRoom(2, roomType[2]);
			if(roomType[2]!=0){
				updataViewPager();
			}
			break;
		case R.id.paper_table_list_new_tv_kingroom:
			if(roomType[3]==1){
				roomType[3]=2;
			}else if(roomType[3]==2){
				roomType[3]=1;
			}
			turnOtherRoom(3, roomType[3]);
			if(roomType[3]!=0){
				updataViewPager();
			}
			break;
		case R.id.paper_table_list_new_tv_goldroom:
			if(roomType[1]==1){
				roomType[1]=2;
			}else if(roomType[1]==2){
				roomType[1]=1;
			}
			turnOtherRoom(1, roomType[1]);
			if(roomType[1]!=0){
				updataViewPager();
			}
			break;
		}
	}
	
	/**
	 * Asks TableControl.checkRoom whether any room matches each category index 0 to 3. Every
	 * category with no match is set to 0 and restyled as cannot-play.
	 */
	private void checkCloseRoom(List<Message_DPRoomList.Room> roomList,int[] roomType){
		boolean isFast=false;
		boolean isGold=false;
		boolean isMust=false;
		boolean isKing=false;
		for(Message_DPRoomList.Room room:roomList){
			if(TableControl.checkRoom(room,0)){
				isFast=true;
			}
			if(TableControl.checkRoom(room,1)){
				isGold=true;
			}
			if(TableControl.checkRoom(room,2)){
				isMust=true;
			}
			if(TableControl.checkRoom(room,3)){
				isKing=true;
			}
		}
		LogWawa.i("checkCloseRoom--isFast="+isFast+";isGold="+isGold+";isMust="+isMust+";isKing="+isKing);
		if(!isFast){
			roomType[0]=0;
			turnOtherRoom(0, roomType[0]);
		}
		if(!isGold){
			roomType[1]=0;
			turnOtherRoom(1, roomType[1]);
		}
		if(!isMust){
			roomType[2]=0;
			turnOtherRoom(2, roomType[2]);
		}
		if(!isKing){
			roomType[3]=0;
			turnOtherRoom(3, roomType[3]);
		}
		
		
	}
	
	/**
	 * 验证快速开始时间的方法
	 * @return true 可快速开始,false 不可快速开始
	 */
	public static boolean validClick(){
		// Accepts a press only when at least 3000 ms have passed since the last accepted one, and
		// only accepted presses move the timestamp. An accepted press at 10000 followed by one at
		// 12000 gives a difference of 2000, which is rejected. A press at 13000 gives 3000, which
		// is accepted.
		final long t = System.currentTimeMillis();
		final boolean isValid = t - onclickTime < onclickSpaceTime ? false : true;
		
		if(isValid){
			onclickTime = System.currentTimeMillis();
		}
		
		return isValid;
	}

	@Override
	public void root_Message_DPInfoReq(MessageManager.RootMsgBlock rootMsgBlock) {
		// Once the info request's reply arrives, the room list is requested again, but only while
		// this paper is the current one.
		if(PaperActivity.getCurrentPaper() instanceof TableListNewPaper)
			TableControl.sendRoomRequest();
	}
}
