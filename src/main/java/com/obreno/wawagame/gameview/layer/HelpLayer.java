/*
 * Builds a single shared overlay layer for the poker table's helper widgets. These are the
 * "waiting for next round" text and icon, a slot-machine entrance button, a bouncing seat guide, a
 * first-run hand-type guide, a hand-type button and label, a sliding card-type chart with a
 * highlight bar, a fading prop-use tip, and a network icon with a clock. The card-type widgets are
 * built by addTipChild, either directly or lazily from setMineCardType, and the show, hide and
 * highlight methods depend on that having run. The fields isShow, canMove and isNewGuide are read
 * by the tip button, the layer tap and the slide animation listener, and together decide whether
 * the chart may open or close. Most UI changes go through submitToDrawThread, the main handler, or
 * runOnUiThread from a Timer.
 */
package com.obreno.wawagame.gameview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildBox;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.Layer;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.BitmapSplitDrawable;
import com.galvavio.game.view.drawable.Drawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.drawable.IDrawable;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.dialog.GameSlotPopWindow;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 游戏辅助类的工具类
 */
public class HelpLayer extends BaseLayer{
	/**
	 * Created by addSlotEntrance and attached to SceneLayer rather than to this layer; null until
	 * then, which the enable and show methods check.
	 */
	private BaseChild slot_entrance;
	/**
	 * Created lazily by getIntance and cleared by removeIntance, so the next getIntance call
	 * builds a fresh layer.
	 */
	private static HelpLayer instance;
	//左侧牌型提示按钮
	private BaseChild poker_tip;
	//当前手牌的可赢牌型
	private TextChild pokerType;
	//提示框容器
	private ChildBox tipchild;
	//上/下坐椅
	private BaseChild sitDownChild;
	//等待下一局的文字
	private TextChild textTipChild;
	//等待下一局的图标
	private BaseChild tipIconChild;
	//网络状态view
	private BaseChild network_tip_bg;
	/**
	 * Signal icon whose drawable changeNetWorkStatusbg replaces.
	 */
	private BaseChild network_tip;
	/**
	 * Clock text rewritten once a second by the timer from addNetworkStatus.
	 */
	private TextChild timeTextChild;
	
	/**
	 * Holds only the most recent Timer created by addNetworkStatus; removeNetworkStatus cancels
	 * that one.
	 */
	private Timer timer;
	/**
	 * Target state of the card-type chart; it is set before the slide starts, so
	 * animListener.onEnd sees where the box is heading.
	 */
	private boolean isShow;
	/**
	 * False while a slide runs and after any setNewGuide call; the tip button and the layer tap
	 * only toggle the chart while it is true.
	 */
	private boolean canMove = true;
	/**
	 * Highlight bar inside tipchild, moved vertically to the row of the current hand type.
	 */
	private BaseChild curTipChild;
	
	private int[][] text_cardtip_point = {
			{716,580},
			{725,580},
			{1180,410}
	};
	
	/**
	 * Design coordinates for the seat guide when GameControl.tableModel is 9 (sitepoint5 is for 5
	 * and sitepoint2 for 2); startSiteAnimate scales them through SystemConsts.getDefaultX/Y.
	 */
	private int[][] sitepoint9 = {
			{604,320},	//上坐椅动画的起始点
			{604,360}	//终点
		};
	
	private int[][] sitepoint5 = {
			{606,320},	//上坐椅动画的起始点
			{606,360}	//终点
		};
	
	private int[][] sitepoint2 = {
			{1054,140},	//上坐椅动画的起始点
			{1054,180}	//终点
		};
	
	
	//四种提示
	public static enum TextTipStyle{WAIT_START,
		/**
		 * showTextTipChild maps WAIT_START, BACK_SEAT_AND_WAIT and PROTECT_SEAT_AND_WAIT to their
		 * own strings, and ONLY_ONE_AND_WAIT falls to the final else branch.
		 */
		BACK_SEAT_AND_WAIT,PROTECT_SEAT_AND_WAIT,ONLY_ONE_AND_WAIT};
	
	
	/**
	 * Builds the entrance button at scaled (130,16) on SceneLayer. A click plays the button sound,
	 * loads GameControl.mNewSlotInfo into GameSlotPopWindow and shows the window over the
	 * GamePaper view.
	 */
	public void addSlotEntrance(){
		//老虎机入口
		slot_entrance = new BaseChild(mContext,"game_slot_Entrance.png");
		Bitmap btmUp=BitmapFileManager.getBitmap(mContext, "game_slot_Entrance.png");
		slot_entrance.setClickUpBg(btmUp);
		slot_entrance.setClickDownBg(124);
		SceneLayer.getIntance().addChild(slot_entrance,SystemConsts.getDefaultX(130),SystemConsts.getDefaultY(16));
		slot_entrance.setOnClickListener(new BaseChild.OnClickListener() {
			
			@Override
			public boolean onClick(ChildObject view) {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
				GameSlotPopWindow.getInstance().initNewSlotInfo(GameControl.mNewSlotInfo);
				GameSlotPopWindow.getInstance().show(GamePaper.getIntance().getmView());
				return false;
			}
		});
		// Starts hidden so showSlotEntrance decides visibility; it is made clickable now so it
		// responds as soon as it is shown.
		slot_entrance.hide();
		setSlotEntranceEnable(true);
	}
	
	/**
	 * Does nothing before addSlotEntrance has created the button.
	 */
	public void setSlotEntranceEnable(boolean b){
		if(slot_entrance != null){
			slot_entrance.setClickable(b);
		}
		
	}
	
	/**
	 * 显示老虎机入口界面
	 * @param mRoomIndex 房间ID，标记何时展示老虎机入口。非0时才展示。
	 */
	public void showSlotEntrance(int mRoomIndex){
		// Visibility only changes when slot info exists with a non-zero slotId. For example,
		// slotId 3 with room 0 hides the button, while slotId 0 leaves it as it was.
		if(GameControl.mNewSlotInfo != null && GameControl.mNewSlotInfo.slotId!=0 ){
			if(slot_entrance != null){
				if(mRoomIndex!=0){
					slot_entrance.show();
				}else{
					slot_entrance.hide();
				}
			}
		}

	}
	
	
	/**
	 * touchListener and clickListener are field initializers, which Java runs before this body, so
	 * both are non-null when registered here.
	 */
	private HelpLayer(){
		initTextTipChild();

		setOnTouchListener(touchListener);
		setOnClickListener(clickListener);
	}
	
	public static HelpLayer getIntance(){
		if(instance == null){
			instance = new HelpLayer();
		}
		return instance;
	}
	
	//移除图层并销毁实例
	public static void removeIntance(){
		// The instance is nulled even when GamePaper is absent and nothing is detached.
		if(GamePaper.getIntance() != null)
			GamePaper.getIntance().removeMLayer(instance);
		instance = null;
	}
	
	/**
	 * Picks start and end points by tableModel 5, 9 or 2; any other value leaves all four at 0.
	 * The guide is added at the start point and makes seven 500 ms moves, alternating between the
	 * end point and the start point and finishing at the end point, where it is hidden.
	 */
	public void startSiteAnimate(){
		int from_x = 0, from_y = 0, to_x = 0, to_y = 0;
		if(GameControl.tableModel == 5){
			from_x = SystemConsts.getDefaultX(sitepoint5[0][0]);
			from_y = SystemConsts.getDefaultY(sitepoint5[0][1]);
			to_x = SystemConsts.getDefaultX(sitepoint5[1][0]);
			to_y = SystemConsts.getDefaultY(sitepoint5[1][1]);
		}else if(GameControl.tableModel == 9){
			from_x = SystemConsts.getDefaultX(sitepoint9[0][0]);
			from_y = SystemConsts.getDefaultY(sitepoint9[0][1]);
			to_x = SystemConsts.getDefaultX(sitepoint9[1][0]);
			to_y = SystemConsts.getDefaultY(sitepoint9[1][1]);
		}else if(GameControl.tableModel == 2){
			from_x = SystemConsts.getDefaultX(sitepoint2[0][0]);
			from_y = SystemConsts.getDefaultY(sitepoint2[0][1]);
			to_x = SystemConsts.getDefaultX(sitepoint2[1][0]);
			to_y = SystemConsts.getDefaultY(sitepoint2[1][1]);
		}
		
		if(sitDownChild!=null){
			sitDownChild.hide();
			sitDownChild = null;
		}
		// A new child is made on every call, after any previous one has been hidden and dropped.
		sitDownChild = new BaseChild(mContext,"game_guide_site.png",SupportType.BOTH);
		final int from_x_f= from_x;
		final int from_y_f= from_y;
		final int to_x_f= to_x;
		final int to_y_f= to_y;
		// Adding the child and starting its first move run in the same submitted runnable, so the
		// move always targets an attached child.
		submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				addChild_unSubmit(sitDownChild, from_x_f, from_y_f);
				loopTranslate(sitDownChild,from_x_f,from_y_f, to_x_f, to_y_f,6);
			}
		});
	}
	
	
	/**
	 * The config default of true means the guide shows until the fade-out step writes false.
	 */
	private final String KEY_DP_FIRST_INIT_DP_GAME = "key_dp_first_init_dp_game";
	/**
	 * On the first run, the guide is placed at (40,570) for Chinese or (40,600) otherwise, with
	 * alpha 0. After 1000 ms it fades in over 800 ms while moving to (100,530) or (100,560). After
	 * a further 1000 ms it fades out over 500 ms toward (140,490) and the flag is cleared. Leaving
	 * before that last step means the guide shows again next time; afterwards the child stays on
	 * the layer at alpha 0.
	 */
	public void addPokerTypeGuideChild(Layer layer){
		if(ConfigUtil.getBoolValue(mContext, KEY_DP_FIRST_INIT_DP_GAME, true)) {
			final BaseChild poker_type_guide = new BaseChild(mContext, "poker_type_guide.png");
			if (LanguageSettingUtil.isChinese(mContext)) {
				layer.addChild(poker_type_guide, SystemConsts.getDefaultX(40), SystemConsts.getDefaultY(570));
			} else {
				layer.addChild(poker_type_guide, SystemConsts.getDefaultX(40), SystemConsts.getDefaultY(600));
			}
			poker_type_guide.setAlpha(0);
			PaperActivity.mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (poker_type_guide != null) {
						poker_type_guide.alphaTo(0, 255, 800, null);
						if (LanguageSettingUtil.isChinese(mContext)) {
							poker_type_guide.moveTo(SystemConsts.getDefaultX(100), SystemConsts.getDefaultY(530), 800, new AnimationListener() {
								@Override
								public void onStep() {

								}

								@Override
								public void onStart() {

								}

								@Override
								public void onEnd() {
									// A one-shot Timer per run; cancelling it inside its own task
									// ends the timer's thread after the single run.
									final Timer timer = new Timer();
									TimerTask task = new TimerTask() {
										@Override
										public void run() {
											poker_type_guide.alphaTo(255, 0, 500, null);
											poker_type_guide.moveTo(SystemConsts.getDefaultX(140), SystemConsts.getDefaultY(490), 500, null);
											ConfigUtil.setValue(mContext, KEY_DP_FIRST_INIT_DP_GAME, false);
											timer.cancel();
										}
									};
									timer.schedule(task, 1000);
								}
							});
						} else {
							poker_type_guide.moveTo(SystemConsts.getDefaultX(100), SystemConsts.getDefaultY(560), 800, new AnimationListener() {
								@Override
								public void onStep() {

								}

								@Override
								public void onStart() {

								}

								@Override
								public void onEnd() {
									final Timer timer = new Timer();
									TimerTask task = new TimerTask() {
										@Override
										public void run() {
											poker_type_guide.alphaTo(255, 0, 500, null);
											poker_type_guide.moveTo(SystemConsts.getDefaultX(140), SystemConsts.getDefaultY(490), 500, null);
											ConfigUtil.setValue(mContext, KEY_DP_FIRST_INIT_DP_GAME, false);
											timer.cancel();
										}
									};
									timer.schedule(task, 1000);
								}
							});
						}

					}
				}
			}, 1000);

		}
	}
	
	/**
	 * Even loopNum moves to the end point and odd loopNum to the start point, and each onEnd
	 * recurses with loopNum - 1. The move made with loopNum 0 is the last one, and its onEnd hides
	 * the child. With 6, the targets are end, start, end, start, end, start, end.
	 */
	private void  loopTranslate(final BaseChild baseChild,final int from_x_f,final int from_y_f,final int to_x_f,final int to_y_f,final int loopNum){
		int x, y;
		if(loopNum % 2 == 0) {
			x = to_x_f;
			y = to_y_f;
		}else {
			x = from_x_f;
			y = from_y_f;
		}
		if(baseChild != null) {
			baseChild.moveTo(x, y, 500, new AnimationListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onStep() {
				}

				@Override
				public void onEnd() {
					if (loopNum == 0) {
						if (baseChild != null)
							baseChild.hide();
					} else
						loopTranslate(baseChild, from_x_f, from_y_f, to_x_f, to_y_f, loopNum - 1);
				}
			});
		}
	}
	
	
	

	/**
	 * A tap on the layer closes the chart only when it is open, no slide is running and guide mode
	 * is off.
	 */
	BaseLayer.OnClickListener clickListener=new OnClickListener() {
		@Override
		public boolean onClick(ChildObject child) {
			
			if(canMove && isShow && !isNewGuide){
				hideCardTypeBox();
			}
			return false;
		}
	};
	
	
	/**
	 * The gradient's y range is read from the child's position before addChild places it, and
	 * spans a scaled 36 px, matching the text size; MIRROR repeats the colours beyond that band.
	 */
	private void initTextTipChild() {
		textTipChild = new TextChild(mContext);
		textTipChild.setTextSize(SystemConsts.getDefaultY(36));
		//设置渐变色，通过x,y坐标来控制渐变的方向和大小
		//参数：x0 y0 渐变起始点的x,y坐标.x1 y1渐变终点的x,y坐标.color0 渐变起始颜色值 color1 渐变终点颜色值
		//CLAMP：边缘拉伸 MIRROR：镜像模式 REPEAT：重复模式
		Shader mShader = new LinearGradient(0, textTipChild.getPosition().y, 0, textTipChild.getPosition().y + SystemConsts.getDefaultY(36), 0xffdec79c, 0xff7f7052, Shader.TileMode.MIRROR);
		//LinearGradient 渐变效果 SweepGradient 扫描线 RadialGradient 光线发射
		textTipChild.getPaint().setShader(mShader);
		textTipChild.setBorder(1, 0xff000000);
		textTipChild.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		tipIconChild = new BaseChild(mContext, "wait_tip_icon.png");
		tipIconChild.hide();
		textTipChild.hide();
		// Icon and text stay hidden until showTextTipChild.
		addChild(tipIconChild, SystemConsts.getDefaultX(32), SystemConsts.getDefaultY(646));
		addChild(textTipChild, SystemConsts.getDefaultX(88), SystemConsts.getDefaultY(650));
	}
	
	public void addMyCardTip() {
	}

	/**
	 * Hides only the highlight bar; the label keeps its current text.
	 */
	public void removeMineCardType() {
		LogWawa.i("ReceiveGameMsg--MineCardType--removeMineCardType");
		if(curTipChild != null)
			curTipChild.hide();
	}
	
	//设置当前手牌的默认可能牌型文字
	public void resetCardType(){
		if(pokerType != null){
			pokerType.setText(mContext.getResources().getString(R.string.geme_card_type));
		}
	}
	
	
	/**
	 * With no player info, or seat position 0, the method resets the label, hides the bar and
	 * stops. If the label was never built, it builds it with addTipChild on MenuLayer. An empty or
	 * null type resets the label; otherwise the text update runs on the draw thread.
	 */
	public void setMineCardType(final String typeName) {
		if(GameControl.getMyPlayerInfo()==null){
			LogWawa.i("jdoe: GameControl.getMyPlayerInfo() == null");
			resetCardType();
			if(curTipChild != null)
				curTipChild.hide();
			return;
		} else if(GameControl.getMyPlayerInfo().position == 0){
			LogWawa.i("jdoe: GameControl.getMyPlayerInfo().position == 0");
			resetCardType();
			if(curTipChild != null)
				curTipChild.hide();
			return;
		} else if(pokerType == null) {
			if(curTipChild != null)
				curTipChild.hide();
			LogWawa.i("jdoe: pokerType == null");
			addMyCardTip();
			addTipChild(MenuLayer.getIntance());
		}
		if (typeName == null || typeName.equals("")) {
			if(pokerType != null){
				LogWawa.i("jdoe: typeName == null || typeName.equals");
				resetCardType();
				// Safe to call without a check because addTipChild sets curTipChild in the same
				// call that sets pokerType.
				curTipChild.hide();
			}
			return;
		}
		if(pokerType != null){
			submitToDrawThread(new Runnable() {
				@Override
				public void run() {
					showPokerType(typeName);
				}
			});
		}
	}
	
	/**
	 * 显示牌型的文字
	 * @param typeName
	 */
	public void showPokerType(String typeName){
		// Requires addTipChild to have run. The first entry of GameControl.arr_cardype is shown as
		// the card_type_king_link string, and any other type is shown as given.
		curTipChild.show();
			String text = typeName;
			if (typeName.equals(GameControl.arr_cardype[0]))
				text = SystemApplication.getCurrentApplication().getString(R.string.card_type_king_link);
			pokerType.setText(text);
		updateCardTypePosition(typeName);
	}

	public void updateCardTypePosition(String typeName) {
		if(curTipChild != null && !TextUtils.isEmpty(typeName)) {
			curTipChild.updatePosition(curTipChild.getPosition().x, getPointY(typeName));
		}
	}

	/**
	 * Maps a type's index in GameControl.arr_cardype to a design y in the chart. Index 0 gives 28,
	 * and index i gives i*56+29, so index 3 gives getDefaultY(197). An unknown or empty type gives
	 * 0.
	 */
	private int getPointY(String typeName) {
		int result = 0;
		if (!TextUtils.isEmpty(typeName)) {
			for (int i = 0; i < GameControl.arr_cardype.length; i++) {
				String tmp = GameControl.arr_cardype[i];
				if (tmp.equals(typeName)) {
					result = (i == 0 ? SystemConsts.getDefaultY(28) : SystemConsts.getDefaultY(i * 56 + 29));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Puts the tip button at (10,542) and the label at (30,545) on the given layer, and the hidden
	 * chart on this layer at (0,10). The chart holds the chart image and a highlight bar stretched
	 * to 382x55. Each call replaces these fields with new children.
	 */
	public void addTipChild(Layer layer) {
		poker_tip = new BaseChild(mContext,"poker_tip.png");
		Bitmap btmUp=BitmapFileManager.getBitmap(mContext, "poker_tip.png");
		poker_tip.setClickUpBg(btmUp);
		poker_tip.setClickDownBg(124);
		layer.addChild(poker_tip,SystemConsts.getDefaultX(10),SystemConsts.getDefaultY(542));

		//加入提示框
		if(!isNewGuide){
			addPokerTypeGuideChild(layer);
		}
		
		
		

		poker_tip.setOnClickListener(listener_tip);

		pokerType = new TextChild(mContext);
		pokerType.setTextColor(0xfffafe91);
		pokerType.setTypeface(Typeface.DEFAULT_BOLD);
		resetCardType();
		pokerType.setTextSize(SystemConsts.getDefaultX(27));
		pokerType.setBorder(SystemConsts.getDefaultX(3), 0xff3f1801);
		layer.addChild(pokerType,SystemConsts.getDefaultX(30),SystemConsts.getDefaultY(545));

		tipchild = new ChildBox(mContext);
		tipchild.hide();
		addChild(tipchild,SystemConsts.getDefaultX(0),SystemConsts.getDefaultY(10));
		// Returns true for every touch inside the chart box.
		tipchild.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(MEvent event, ChildObject view) {
				LogWawa.e("tip_bg-onClick");
				return true;
			}
		});
		BaseChild img_child = new BaseChild(mContext, "tip_cardtype.png");
		tipchild.addChild(img_child, 0, 0);
		Bitmap bitChild = BitmapFileManager.getBitmap(mContext, "guide_cardtype_focus.png");
		bitChild =ImageUtil.getAutoStretchBitmap(bitChild, 382, 55);
		curTipChild = new BaseChild(mContext, bitChild, SupportType.NO_CHANGE);
		tipchild.addChild(curTipChild,SystemConsts.getDefaultX(0),SystemConsts.getDefaultY(25));
		curTipChild.hide();
	}
	
	
	/**
	 * Set only by setNewGuide; while true, the first-run guide is skipped and a layer tap does not
	 * close the chart.
	 */
	private boolean isNewGuide = false;
	
	/**
	 * Any call, even with false, sets canMove to false. It only becomes true again in
	 * animListener.onEnd while isNewGuide is false.
	 */
	public void setNewGuide(boolean guide){
		isNewGuide = guide;
		canMove = false;
		if(poker_tip != null)
			poker_tip.setClickable(false);
	}
	
	
	public void showTextTipChild(TextTipStyle textTipStyle){
		if(textTipChild!=null){
			if(tipIconChild!=null)
				tipIconChild.show();
			if(textTipStyle==TextTipStyle.WAIT_START){
				textTipChild.setText(mContext.getString(R.string.waitNextPlay));
				LogWawa.i("showTextTipChild-------");
			}
			else if(textTipStyle==TextTipStyle.BACK_SEAT_AND_WAIT)
				textTipChild.setText(mContext.getString(R.string.waitNextPlayByBack));
			else if(textTipStyle==TextTipStyle.PROTECT_SEAT_AND_WAIT)
				textTipChild.setText(mContext.getString(R.string.waitNextPlayByProtect));
			else
				textTipChild.setText(mContext.getString(R.string.waitOtherPlayer));
			textTipChild.show();
		}
		
	}
	
	/**
	 * Clears the text as well as hiding it, so a later show always sets fresh text first.
	 */
	public void hideTextTipChild(){
		if(textTipChild!=null){
			LogWawa.i("hideTextTipChild-------");
			textTipChild.setText("");
			textTipChild.hide();
		}
		if(tipIconChild!=null)
			tipIconChild.hide();
	}
	
	/**
	 * Shared by the open and close slides; onStart locks toggling and onEnd unlocks it unless
	 * guide mode is on.
	 */
	private AnimationListener animListener= new AnimationListener() {
		
		@Override
		public void onStep() {
			
		}
		
		@Override
		public void onStart() {
			canMove = false;
		}
		
		@Override
		public void onEnd() {
			if(!isNewGuide){
				canMove = true;
			}
			// The box is hidden only once the slide-out ends, and not if a reopen has set isShow
			// back to true meanwhile.
			if(!isShow){
				tipchild.hide();
			}
		}
	};
	
	public void showCardTypeBox(){
		isShow = true;
		tipchild.show();
		// Requires addTipChild to have run. The box slides in from x = -width to 0 over 200 ms,
		// keeping its y.
		tipchild.moveTo(-tipchild.getWidth(), tipchild.getPosition().y, 0, tipchild.getPosition().y, 200, animListener);
	}
	
	public void hideCardTypeBox(){
		isShow = false;
		// The reverse slide, to x = -width; animListener hides the box when it ends.
		tipchild.moveTo(0, tipchild.getPosition().y, -tipchild.getWidth(), tipchild.getPosition().y, 200, animListener);
	}
	
	/**
	 * Plays the button sound, then toggles the chart on isShow, but only while canMove allows it.
	 */
	BaseChild.OnClickListener listener_tip = new BaseChild.OnClickListener() {
		
		@Override
		public boolean onClick(ChildObject child) {
			DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
			if(canMove){
				if(!isShow){
					showCardTypeBox();
				}else{
					hideCardTypeBox();
				}
			}
			return true;
		}
	};
	
	/**
	 * Returns false for every event.
	 */
	ChildObject.OnTouchListener touchListener = new ChildObject.OnTouchListener() {
		
		@Override
		public boolean onTouch(MEvent event, ChildObject view) {
			return false;
		}
	};
	
	
	/**
	 * Empty or null text shows nothing.
	 */
	public void setPropTipText(String text){
		LogWawa.i("jdoe: 使用的互动道具 = " + text);
		if(!TextUtils.isEmpty(text)){
			addPropTipBg(text);
		}
	}
	
	/**
	 * Adds a container at (588,520) to the current singleton. On the draw thread, it fills the
	 * container with a black 71x20 bitmap and grey text at (25,0), then fades it from 255 to 175
	 * over 2000 ms and removes it. Each call makes its own container at the same spot.
	 */
	private void addPropTipBg(final String text){
		final int pX = 588 , pY = 520;
		final ChildBox usePropTipBg= new ChildBox(mContext);
		getIntance().addChild(usePropTipBg, SystemConsts.getDefaultX(pX),SystemConsts.getDefaultY(pY));
		submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				BaseChild baseChild = new BaseChild(mContext);
				Bitmap bmp = Bitmap.createBitmap(71, 20, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(bmp);
				canvas.drawColor(0xff000000);
				BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(bmp,true,SupportType.BOTH);
				baseChild.setBackground(btmDrawable);
				usePropTipBg.addChild(baseChild, SystemConsts.getDefaultX(0), SystemConsts.getDefaultY(0));
				
				TextChild propTipTextChild = new TextChild(mContext);
				propTipTextChild.setTextSize(SystemConsts.getDefaultY(22));   
				propTipTextChild.setTextColor(0xffA8A2A2);
				propTipTextChild.setText(text);
				usePropTipBg.addChild(propTipTextChild,  SystemConsts.getDefaultX(25), SystemConsts.getDefaultY(0));
				usePropTipBg.alphaTo(255, 175, 2000, new AnimationListener() {
					@Override
					public void onStep() {
					}
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onEnd() {
						submitToDrawThread(new Runnable() {
							
							@Override
							public void run() {
								LogWawa.i("jdoe: 使用的互动道具提示回收");
								removeOneChild(usePropTipBg);
							}
						});
					}
				});
			}
		});
	}
	
	/**
	 * Adds a black 46x52 backing at alpha 76 of 255, the wifi icon and the clock text to the given
	 * layer. It then starts a Timer that, with no delay and then every 1000 ms, posts an HH:mm
	 * update to the UI thread.
	 */
	public void addNetworkStatus(Layer layer){
		
		network_tip_bg = new BaseChild(mContext);
		Bitmap bmp = Bitmap.createBitmap(46, 52, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(0xFF000000);
		Drawable d = new BitmapSplitDrawable(bmp,true,SupportType.BOTH);
		d.setAlpha(76);
		network_tip_bg.setBackground(d);
		layer.addChild(network_tip_bg, SystemConsts.getDefaultX(1200), SystemConsts.getDefaultY(530));
		
		network_tip = new BaseChild(mContext, "signal_wifi_3.png");
		layer.addChild(network_tip, SystemConsts.getDefaultX(1214),SystemConsts.getDefaultY(538));
		
		timeTextChild = new TextChild(mContext);
		timeTextChild.setTextSize(SystemConsts.getDefaultY(22));
		timeTextChild.setTextColor(0xffA8A2A2);
		layer.addChild(timeTextChild, SystemConsts.getDefaultX(1206), SystemConsts.getDefaultY(578));
		
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {

					public void run() {
						Date date = new Date(System.currentTimeMillis());
					    // A formatter is built on each tick with the default locale and time zone;
					    // the minute-level text changes within a second of each minute boundary.
					    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//设置日期格式
					    String timeStr = sdf.format(date); // 当前时间
					    timeTextChild.setText(timeStr);
					}
				});
			}
		}, 0, 1000);
	}
	
	/**
	 * Cancels the clock timer even when layer is null. The children are not removed, only cleared
	 * and set to alpha 0, and only when layer is non-null.
	 */
	public void removeNetworkStatus(Layer layer){
		if(timer!=null)
			timer.cancel();
		if(layer!=null){
			if(network_tip_bg!=null)
				network_tip_bg.setAlpha(0);
			if(network_tip!=null)
				network_tip.setAlpha(0);
			if(timeTextChild!=null){
				timeTextChild.setText("");
				timeTextChild.setAlpha(0);
			}
		}
	}
	
	/**
	 * Does nothing before addNetworkStatus has created the icon.
	 */
	public void changeNetWorkStatusbg(IDrawable drawable){
		if(network_tip!=null)
			network_tip.setBackground(drawable);
		
	}
}
