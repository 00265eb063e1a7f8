/*
 * Builds the beginner-guide overlay on the poker table: a tip box with text, a divider and a
 * "click to continue" prompt, a bobbing arrow over a focus box, an exit button, a turn timer and a
 * seven-step progress bar. A guide controller drives it through the update and show/hide methods,
 * and it learns of user input through two paths: the focus box calls the registered WawaCallBack,
 * and the exit button calls IGuideControl.showBackDialog. The arrow's rest position is shared
 * between updateArrawAndBoxPostion and the bobbing loop. The timer, page label and progress blocks
 * are added to PlayerLayer or SceneLayer rather than to this layer. sendChip changes the global
 * pool total after a delay.
 */
package com.gallania.texaspoker.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.view.ChildBox;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.BitmapSplitDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.TimeChild;
import com.obreno.wawagame.gameview.imgtool.BitmapStretchFactory;
import com.obreno.wawagame.gameview.layer.BaseLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.layer.SceneLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawapak.app.TexasPokerApplication;

public class GuidePublicLayer extends BaseLayer{
	
	private TextChild mTextChild ;
	private BaseChild mLineChild,mArrowChild,mBoxChild;
	private TextChild mTxtClickChild;
	private IGuideControl mControl;
	private WawaCallBack mGuideCallBack;
	private ChildBox boxChild;
	private TimeChild timechild;//计时器
	/**
	 * Base coordinates for the timer, indexed by seat side 0 to 4; updateSide scales them with
	 * getDefaultX/getDefaultY before use.
	 */
	private static final int[][] HEAD_POINTS_5 = {
			{571,425},//position
			{58,351},//left
			{77,121},//left top
			{1068,122},//right top
			{1082,351}//right
	};
	
	//引导当前页码
	private TextChild mTxtPageChild;
	private int pageIndex = 0; 
	/**
	 * Pixel size of each progress block bitmap, passed straight to Bitmap.createBitmap without
	 * scaling.
	 */
	private final int PRO_BOX_WIDTH = 18,PRO_BOX_HEIGHT = 11;
	private BaseChild[] proChilds;
	
	private Handler handler;
	private static final int FOC_BUTTON_BOX_Y = 630;
	
	private ChildBox mExitBox;
	
	/**
	 * Rest position of the arrow; each bobbing leg reads these, so a move takes effect on the next
	 * leg.
	 */
	private int mArrowX, mArrowY;
	/**
	 * Guards against starting a second bobbing loop while one is still running.
	 */
	private boolean mArrowBobbing = false;
	
	public GuidePublicLayer(IGuideControl control) {
		super();
		this.mControl = control;
		boxChild =  new ChildBox(mContext);
		addChild(boxChild, SystemConsts.getDefaultX(702), SystemConsts.getDefaultY(8));
		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 36, 55, BitmapStretchFactory.getBasetX(381), 
				BitmapStretchFactory.getBasetY(235), "guide_text_box_bg.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild baseChild = new BaseChild(mContext);
		baseChild.setBackground(draw);
		boxChild.addChild(baseChild, 0, 0);
		
		mTextChild = new TextChild(mContext);
		mTextChild.setWidth(SystemConsts.getDefaultX(302));
		mTextChild.setTextSize(SystemConsts.getDefaultY(24));
		mTextChild.setTextColor(Color.WHITE);
		mTextChild.setText(TexasPokerApplication.getCurrentApplication().getString(R.string.newplayer_guide_tips_one));
		boxChild.addChild(mTextChild,SystemConsts.getDefaultX(50),SystemConsts.getDefaultY(17));
		
		mLineChild = new BaseChild(mContext,"guide_text_box_line.png");
		boxChild.addChild(mLineChild,SystemConsts.getDefaultX(33),SystemConsts.getDefaultY(170));
		
		
		// Base width and offset of the continue prompt; language code 3 widens it to 400 and moves
		// it to (80,190).
		int w = 200;
		int x = 125;
		int y = 185;
		switch (LanguageSettingUtil.getLanguageCode(mContext)) {
		case 3:
			w = 400;
			x = 80;
			y = 190;
			break;
		}
		
		mTxtClickChild = new TextChild(mContext);
		mTxtClickChild.setWidth(SystemConsts.getDefaultX(w));
		mTxtClickChild.setTextSize(SystemConsts.getDefaultY(20));
		mTxtClickChild.setTextColor(Color.YELLOW);
		mTxtClickChild.setText(TexasPokerApplication.getCurrentApplication().getString(R.string.click_screen_continue)+"...");
		boxChild.addChild(mTxtClickChild,SystemConsts.getDefaultX(x),SystemConsts.getDefaultY(y));
		
		
		mArrowChild = new BaseChild(mContext,"game_guide_site.png");
		addChild(mArrowChild,SystemConsts.getDefaultX(237),SystemConsts.getDefaultY(512));//激活位置
		mArrowX = mArrowChild.getPosition().x;
		mArrowY = mArrowChild.getPosition().y;
		//激活位置后按键框
		mBoxChild = new BaseChild(mContext,"guide_button_focus.png");
		addChild(mBoxChild,SystemConsts.getDefaultX(181),SystemConsts.getDefaultY(630));//激活位置
		// Arrow and focus box start hidden, so nothing bobs until showArrow is called.
		hideArrow();
		mBoxChild.setOnTouchListener(new ChildObject.OnTouchListener() {
			
			@Override
			public boolean onTouch(ChildObject.MEvent event, ChildObject child) {
				boolean b = false;
				// Only the release consumes the touch and fires the guide callback; other actions
				// return false.
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(mGuideCallBack!=null){
						mGuideCallBack.onCall();
					}
					b = true;
				}
				return b;
			}
		});
		
		//添加计时器
		timechild = new TimeChild(mContext);
		timechild.setNewGuide(true);
		timechild.start();
		// The timer lives on PlayerLayer, so hiding this layer's children does not hide it.
		PlayerLayer.getIntance().addChild(timechild, SystemConsts.getDefaultX(571), SystemConsts.getDefaultY(425));
		
		mExitBox = new ChildBox(mContext);
		addChild(mExitBox,SystemConsts.getDefaultX(1100),SystemConsts.getDefaultY(10));
		BaseChild exitChild = new BaseChild(mContext);
		Bitmap btm = BitmapFileManager.getBitmap(mContext, "exit_guide_btn.png");
		exitChild.setClickUpBg(btm);
		exitChild.setClickDownBg(190);
		exitChild.setOnClickListener(new BaseChild.OnClickListener() {
			
			@Override
			public boolean onClick(ChildObject child) {
				mControl.showBackDialog();
				return true;
			}
		});
		
		TextChild endText = new TextChild(mContext);
		endText.setText(mContext.getString(R.string.new_guide_paper_exit));
		endText.setTextColor(Color.WHITE);
		// Exit label size is 26 base units, or 22 for language code 3.
		int textsize = 26;
		if(LanguageSettingUtil.getLanguageCode(mContext) == 3){
			textsize = 22;
		}
		endText.setTextSize(SystemConsts.getDefaultY(textsize));
		
		int w1 = exitChild.getWidth();
		int h1 = exitChild.getHeight();
		int w2 = endText.getWidth();
		int h2 = endText.getHeight();
		LogWawa.i("guide:guidepaper w2="+w1+" ;h1="+h1+" ;w2="+w2+" ;h2="+h2);
		// posX and posY are only logged; the label is placed with the unscaled (w1-w2)/2 offset
		// and a fixed scaled y of 12.
		int posX = SystemConsts.getDefaultX((w1-w2)/2);
		int posY = SystemConsts.getDefaultY((h1-h2)/2);
		LogWawa.i("guide:guidepaper posX="+posX+" ;posY="+posY);
		mExitBox.addChild(exitChild, 0, 0);
		mExitBox.addChild(endText, (w1-w2)/2, SystemConsts.getDefaultY(12));
		// Handler binds to the thread that runs the constructor; sendChip posts to it.
		handler = new Handler();
	}
	
	public void updateSide(final int side){
		// Sides outside 0..4 are ignored and leave the timer where it was.
		if(side >= 0 && side <= 4){
			int xPos = HEAD_POINTS_5[side][0];
			int yPos = HEAD_POINTS_5[side][1];
			timechild.updatePosition(SystemConsts.getDefaultX(xPos), SystemConsts.getDefaultY(yPos));
		}
	}
	
	/**
	 * 显示提示框
	 */
	public void showScreenPoint(){
		if(boxChild!=null){
			boxChild.show();
		}
	}
	/**
	 * 隐藏提示框
	 */
	public void hideScreenPoint(){
		if(boxChild!=null){
			boxChild.hide();
		}
	}
	
	/**
	 * 设置文字提示大小
	 * @param size
	 */
	public void setTextTipSize(int size){
		mTextChild.setTextSize(SystemConsts.getDefaultY(size));
	}
	
	/**
	 * 设置回调接口
	 * @param call
	 */
	public void setOnCallBack(WawaCallBack call){
		mGuideCallBack = call;
	}
	
	public void showArrow(){
		mArrowChild.show();
		mBoxChild.show();
		// A second showArrow while bobbing only re-shows the children.
		if(!mArrowBobbing){
			mArrowBobbing = true;
			startAnimation();
		}
	}
	
	public void hideArrow(){
		mArrowChild.hide();
		mBoxChild.hide();
	}
	
	private void startAnimation(){
		// Hiding the arrow ends the loop at the next leg boundary and clears the flag, so a later
		// showArrow can restart it.
		if(mArrowChild.isHide()){
			mArrowBobbing = false;
			return;
		}
		// Bobs 15 units down and back, 600 ms per leg, restarting forever; each leg uses the
		// arrow's latest set rest position.
		mArrowChild.moveTo(mArrowX, mArrowY+15, 600, new AnimationListener() {
			
			@Override
			public void onStep() {
				
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onEnd() {
				if(mArrowChild.isHide()){
					mArrowBobbing = false;
					return;
				}
				mArrowChild.moveTo(mArrowX, mArrowY, 600, new AnimationListener() {
					
					@Override
					public void onStep() {
						
					}
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onEnd() {
						startAnimation();
					}
				});
			}
		});
	}
	
	public void updateText(String text){
		mTextChild.setText(text);
	}
	
	public void updateText(String text,int y){
		mTextChild.setText(text);
		// x is fixed at scaled 756; y is used as given, without scaling.
		mTextChild.updatePosition(SystemConsts.getDefaultX(756), y);
	}
	
	/**
	 * 重设分割线位置
	 * @param x
	 * @param y
	 */
	public void updateLinePostion(int x,int y){
		mLineChild.updatePosition(x, y);
		
		// Prompt x is scaled 828 with a 5-unit drop, or 788 and 8 for language code 3; the drop is
		// added to the raw y, so y=200 in language 3 gives 200 plus scaled 8.
		int w = 828;
		int y2 = 5;
		switch (LanguageSettingUtil.getLanguageCode(mContext)) {
		case 3:
			w = 788;
			y2 = 8;
			break;
		}
		mTxtClickChild.updatePosition(SystemConsts.getDefaultX(w),SystemConsts.getDefaultY(y2)+y);
		
	}
	
	/**
	 * 隐藏分割线
	 */
	public void hideLine(){
		// Hides the prompt too, since it sits under the line.
		mLineChild.hide();
		mTxtClickChild.hide();
	}
	
	public void updatePage(int index){
		pageIndex = index;
		// Page label is created once, on SceneLayer, then only its text changes.
		if(mTxtPageChild == null){
			mTxtPageChild = new TextChild(mContext);
			mTxtPageChild.setTextSize(SystemConsts.getDefaultY(26));
			mTxtPageChild.setTextColor(Color.YELLOW);
			SceneLayer.getIntance().addChild(mTxtPageChild, SystemConsts.getDefaultX(120), SystemConsts.getDefaultY(20));
		}
		// Total is fixed at 7, so index 3 shows "3/7".
		mTxtPageChild.setText(mContext.getString(R.string.new_guide_paper_current_pro, index+"/7"));
		
		int i = 0;
		// Earlier blocks are removed from SceneLayer before seven new ones replace them, so
		// repeated calls do not stack blocks.
		if(proChilds!=null){
			for (i = 0; i < proChilds.length; i++) {
				SceneLayer.getIntance().removeChildInDThread(proChilds[i]);
			}
			
		}else{
			proChilds = new BaseChild[7];
		}
		
		// Blocks are spaced 33 base units apart from x=120; with index 3, blocks 0 to 2 are blue
		// and 3 to 6 dark.
		for (i = 0; i < proChilds.length; i++) {
			proChilds[i] = new BaseChild(mContext);
			SceneLayer.getIntance().addChild(proChilds[i], SystemConsts.getDefaultX(120+i*33), SystemConsts.getDefaultY(55));
			if(i < index){
				// A new bitmap is allocated for every block on every call.
				Bitmap blueBmp = Bitmap.createBitmap(PRO_BOX_WIDTH, PRO_BOX_HEIGHT, Bitmap.Config.ARGB_4444);
				new Canvas(blueBmp).drawColor(0xFF19A4F7);
		        final BitmapDrawable blueDrawable = DrawableFactory.createBitmapDrawable(blueBmp, true, ChildObject.SupportType.WIDTH);
		        proChilds[i].setBackground(blueDrawable);
			}else{
				Bitmap blackBmp = Bitmap.createBitmap(PRO_BOX_WIDTH, PRO_BOX_HEIGHT, Bitmap.Config.ARGB_4444);
				new Canvas(blackBmp).drawColor(0xFF141C2F);
				BitmapDrawable blackDrawable = DrawableFactory.createBitmapDrawable(blackBmp, true, ChildObject.SupportType.WIDTH);
				proChilds[i].setBackground(blackDrawable);
			}
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}
	
	/**
	 * 重设小手箭头和按钮框位置
	 * @param x
	 */
	public void updateArrawAndBoxPostion(int x){
		// Only x is chosen by the caller; the arrow's rest y is reset to the fixed scaled 512 so
		// bobbing stays aligned.
		mArrowX = x;
		mArrowY = SystemConsts.getDefaultY(512);
		mArrowChild.updatePosition(x, SystemConsts.getDefaultY(512));
		// The focus box sits 56 base units left of the arrow, at the fixed button-row y.
		mBoxChild.updatePosition(x-SystemConsts.getDefaultX(56), SystemConsts.getDefaultY(FOC_BUTTON_BOX_Y));
	}
	
	public void sendChip(final int side,final int addValue,int time){
		// Each call schedules its own delayed task, time in milliseconds; nothing here cancels
		// pending tasks.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ChipLogic.getIntance().addChip(addValue, side);
				// Adds directly to the shared table pool total before refreshing the pool display.
				GameControl.TableInfo.allPoolValue += addValue;
				SceneLayer.getIntance().updata_allpool();
			}
		}, time);
	}
	
	public void updatePageIndex(int index){
		updatePage(index);
		// Page 2 moves the divider and prompt to (736,200); from page 3 on both are hidden; pages
		// 0 and 1 leave them as they are.
		if(index == 2){
			updateLinePostion(SystemConsts.getDefaultX(736),SystemConsts.getDefaultY(200));
		}
		if(index > 2){
			hideLine();
		}
	}
}
