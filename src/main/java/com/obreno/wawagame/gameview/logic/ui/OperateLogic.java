/*
 * Drives the poker table's action buttons and the raise-amount popup for the local player. The
 * entry point is show(int): show_pri reads the player's chips, stake status and the table's call
 * and fill amounts, then picks a BtnLogicModel layout. show(model, v0, v1, v2) then builds up to
 * three BtnChild buttons on OperateLayer, replacing the previous set. Clicks come back through
 * onClickEvent, which maps the layout and the clicked button's position to an action number for
 * sendActionMsg. Pre-choices made while others act (models 7 and 8) are kept in btnCode and
 * carried out by do_pri when the player's turn arrives. The raise amount lives in value2, kept
 * between minAddchip and maxAddchip by the popup's seek bars, its min/max buttons and the four
 * preset buttons, with popup work posted to PaperActivity.mainHandler.
 */
package com.obreno.wawagame.gameview.logic.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.base.DialogPopManager;
import com.obreno.wawagame.gameview.BaseGamePaper;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BtnChild;
import com.obreno.wawagame.gameview.child.BtnChild.BtnModel;
import com.obreno.wawagame.gameview.layer.ChatLayer;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.OperateLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;
import com.obreno.wawapak.view.PercentageLayout;

public class OperateLogic {

	// 按钮的 ui 类型
	private int btnLogicModel = 0;

	// 按钮的 事件类型
	private BtnCode btnCode;

	// 按钮的数值
	private int value0, value1;

	/**
	 * Layout codes chosen by show_pri and stored in btnLogicModel; of these, only models 1 and 4
	 * open the raise popup.
	 */
	public class BtnLogicModel {
		
		// 边看边等
		public final static int BLModel6=6;//考虑1
		public final static int BLModel7=7;//操作过的清空2
		public final static int BLModel8=8;//操作过的加价（数值）
		
		// 未操作过的弃牌 和加注
		public final static int BLModel4=4;//CallRasie加价弃牌
		public final static int BLModel5=5;//All in和弃牌
		//操作过的，下一位还操作
		public final static int BLModel1= 1;// 操作过的，看注，强跟等于，几倍等于
		public final static int BLModel2= 2;// 操作过的，下一位还操作的，跟注等于，ALL IN加注bet
		public final static int BLModel3= 3;// 操作过的，下一位还操作的，后面的操作是看注
		
		//其他
		public final static int BLModel10=10;//坐下和换桌
		public final static int BLModel9=9;//坐下
		public final static int BLModel11=11;//返回大厅按钮
		public final static int BLModel12=12;//开牌按钮
	}

	// 3个按钮对象的引用
	private BtnChild[] btn_operate = new BtnChild[3];
	
	
	/**
	 * Positions are in base layout units and are scaled through SystemConsts.getDefaultX/Y; this
	 * row serves the pre-action layouts 7 and 8, btn_point serves the in-turn layouts.
	 */
	private int[][] pre_btn_point={{8,624},{234,624},{460,624}};
	//操作按钮位置
	private int[][] btn_point={{8,630},{184,630},{360,630}};
	
	/**
	 * Shared by the sit button (model 9) and the back-to-lobby button (model 11).
	 */
	private int[][] btn_sit={{90,602}};
	
	/**
	 * Single position for the open-card button of model 12.
	 */
	private int[][] btn_opencard={{136,632}};
	
	/**
	 * Index 0 places the auto-sit toggle and index 1 the change-table button of model 10.
	 */
	private int[][] btn_model_10={{8,625},{300,602}};
	
	/**
	 * One position per preset raise button; the index matches the tag that
	 * onClickEvent_raiseAmount switches on.
	 */
	private int[][] point_choose_raise_btn={{714,578},{854,578},{994,578},{1134,578}};
	
	
	// 加注的四个按钮
	private BtnChild[] btnRaiseAmount=new BtnChild[4];

	// 调节加注量的进度条
	private SeekBar mSeekBar,mSeekBar_bottom;
	// 调节加注量窗口
	static volatile PopupWindow popWindow_addchip;
	// 进度条拖动按钮
	private Drawable thumbDrawable;
	// 图片缓存管理
	static ImageCache mImageCache;

	// 单例模式
	private volatile static OperateLogic operateLogic;

	/**
	 * When set, show anchors the popup to guidePaper's view instead of the GamePaper singleton,
	 * and the seek bars are disabled when the popup is first built.
	 */
	private boolean isNewGuide=false;
	private BaseGamePaper guidePaper;

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static OperateLogic getIntance() {
		// Lazily creates the instance; the constructor captures the activity that is current at
		// that moment as mContext.
		if (operateLogic == null) {
			operateLogic = new OperateLogic();
		}
		return operateLogic;
	}

	/**
	 * The second post is queued after the dismissal that hideAddchipPopWindow itself posts. This
	 * keeps popWindow_addchip non-null, and its bitmaps unrecycled, until dismiss has run.
	 */
	public static void removeIntance() {
		// Clearing the reference makes the next getIntance build a new instance against the
		// current activity; the static popup and image cache are released only by the posted tasks
		// below.
		if (operateLogic != null) {
			operateLogic = null;
		}
		PaperActivity.mainHandler.post(new Runnable() {
			public void run() {
				hideAddchipPopWindow();
				PaperActivity.mainHandler.post(new Runnable() {
					public void run() {
						popWindow_addchip= null;
						if (mImageCache != null) {
							mImageCache.recycle();
							mImageCache = null;
						}
					}
				});
			}
		});
	}

	/**
	 * Must be called before show for the guide paper to be used as the popup parent.
	 */
	public void setNewGuide(boolean guide,BaseGamePaper guidePaper){
		this.isNewGuide= guide;
		this.guidePaper= guidePaper;
	}

	/**
	 * Builds the button set for a layout. Adding new children before removing the old ones at the
	 * end avoids a frame with no buttons. Example: show(BLModel1, 0, 80, 180) adds fold, call "80"
	 * and raise "180" buttons, then opens the popup.
	 */
	public void show(final int btnLogicModel, final int value0, final int value1, final int value2) {
		HelpLayer.getIntance().hideTextTipChild();
		if(isFriEnterGame){
			isFriEnterGame= false;
			ChatLayer.getIntance().showChatRecord();
		}
		LogWawa.i("ReceiveGameMsg--show-btnLogicModel="+btnLogicModel+";value0="+value0+";value1="+value1+";value2="+value2+
				";this.btnLogicModel="+this.btnLogicModel);
		//UI显示
		if(this.btnLogicModel==btnLogicModel&&btnLogicModel==BtnLogicModel.BLModel8){
			if(this.value1==value1){
				return;
			}else{
				if(btn_operate[1]!=null){
					this.value1=value1;
					if(LanguageSettingUtil.isChinese(mContext)){
						// Non-Chinese locales get a separating space before the amount.
						btn_operate[1].setText2(""+value1,false);
					}else{
						btn_operate[1].setText2(" "+value1,false);
					}
				}
				if(btnCode==BtnCode.THIRD){
					return;
				}else if(btnCode==BtnCode.FIRST){
					return;
				}
			}
		}
		// Only models 4 and 1 use the popup, so every other layout dismisses it; for those two,
		// showAddchipPopWindow decides whether it is already visible.
		if (btnLogicModel != BtnLogicModel.BLModel4 && 
				btnLogicModel != BtnLogicModel.BLModel1) {
			hideAddchipPopWindow();
		}

		// State is stored before the buttons are built; the popup's first build overwrites value2
		// with minAddchip.
		this.btnLogicModel = btnLogicModel;
		this.btnCode = null;
		this.value0 = value0;
		this.value1 = value1;
		this.value2 = value2;

		// 三个按钮的引用
		BtnChild btn1 = null;
		BtnChild btn2 = null;
		BtnChild btn3 = null;
		
		// Chooses the view the raise popup is anchored to.
		BaseGamePaper paper;
		if(isNewGuide){
			paper=guidePaper;
		}else{
			paper=GamePaper.getIntance();
		}
		

		switch (btnLogicModel) {
		 // 操作过的，下一位还操作
		case BtnLogicModel.BLModel1:
			// 操作A
			btn1 = new BtnChild(mContext, BtnModel.FOLD);
			// Model 1 (fold, call value1, raise value2) is used when the player can both call and
			// raise above the minimum raise.
			OperateLayer.getIntance().addChild(btn1,SystemConsts.getDefaultX(btn_point[0][0]),
					SystemConsts.getDefaultY(btn_point[0][1]));
			btn1.setText1(operateName[0], true);
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.CALL);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_point[1][0]),
					SystemConsts.getDefaultY(btn_point[1][1]));
			btn2.setText1(operateName[1], true);
			btn2.setText2(""+value1, true);
			// 操作C
			btn3 = new BtnChild(mContext, BtnModel.RAISE);
			OperateLayer.getIntance().addChild(btn3,SystemConsts.getDefaultX(btn_point[2][0]),
					SystemConsts.getDefaultY(btn_point[2][1]));
			btn3.setText1(operateName[2], true);
			btn3.setText2(""+value2, true);
			LogWawa.i("OperateLayer="+OperateLayer.getIntance());
			showAddchipPopWindow(mContext, paper.getmView());
			break;
		// Model 2 offers only fold and all-in, with value1 holding the whole stack.
		case BtnLogicModel.BLModel2:
			// 操作A
			btn1 = new BtnChild(mContext, BtnModel.FOLD);
			OperateLayer.getIntance().addChild(btn1,SystemConsts.getDefaultX(btn_point[0][0]),
					SystemConsts.getDefaultY(btn_point[0][1]));
			btn1.setText1(operateName[0], true);
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.SECONED);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_point[1][0]),
					SystemConsts.getDefaultY(btn_point[1][1]));
			btn2.setText1(operateName[3], true);
			btn2.setText2(""+value1, true);
			break;
		// Model 3: the player can call but has no more than the minimum raise, so the third button
		// is all-in for value2.
		case BtnLogicModel.BLModel3:
			// 操作A
			btn1 = new BtnChild(mContext, BtnModel.FOLD);
			OperateLayer.getIntance().addChild(btn1,SystemConsts.getDefaultX(btn_point[0][0]),
					SystemConsts.getDefaultY(btn_point[0][1]));
			btn1.setText1(operateName[0], true);
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.CALL);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_point[1][0]),
					SystemConsts.getDefaultY(btn_point[1][1]));
			btn2.setText1(operateName[1], true);
			btn2.setText2(""+value1, true);
			// 操作C
			btn3 = new BtnChild(mContext, BtnModel.SECONED);
			OperateLayer.getIntance().addChild(btn3,SystemConsts.getDefaultX(btn_point[2][0]),
					SystemConsts.getDefaultY(btn_point[2][1]));
			btn3.setText1(operateName[3], true);
			btn3.setText2(""+value2, true);
			break;
		// Model 4: nothing to call, so the second button is check (operateName[4]); raising goes
		// through the popup.
		case BtnLogicModel.BLModel4:
			// 操作A
			btn1 = new BtnChild(mContext, BtnModel.FOLD);
			OperateLayer.getIntance().addChild(btn1,SystemConsts.getDefaultX(btn_point[0][0]),
					SystemConsts.getDefaultY(btn_point[0][1]));
			btn1.setText1(operateName[0], true);
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.FIRST);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_point[1][0]),
					SystemConsts.getDefaultY(btn_point[1][1]));
			btn2.setText1(operateName[4], true);
			// 操作C
			btn3 = new BtnChild(mContext, BtnModel.RAISE);
			OperateLayer.getIntance().addChild(btn3,SystemConsts.getDefaultX(btn_point[2][0]),
					SystemConsts.getDefaultY(btn_point[2][1]));
			btn3.setText1(operateName[2], true);
			btn3.setText2(""+value2, true);
			showAddchipPopWindow(mContext, paper.getmView());
			break;
		// Model 5: nothing to call but no more than a big blind left, so raising means all-in.
		case BtnLogicModel.BLModel5:
			// 操作A
			btn1 = new BtnChild(mContext, BtnModel.FOLD);
			OperateLayer.getIntance().addChild(btn1,SystemConsts.getDefaultX(btn_point[0][0]),
					SystemConsts.getDefaultY(btn_point[0][1]));
			btn1.setText1(operateName[0], true);
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.FIRST);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_point[1][0]),
					SystemConsts.getDefaultY(btn_point[1][1]));
			btn2.setText1(operateName[4], true);
			// 操作C
			btn3 = new BtnChild(mContext, BtnModel.SECONED);
			OperateLayer.getIntance().addChild(btn3,SystemConsts.getDefaultX(btn_point[2][0]),
					SystemConsts.getDefaultY(btn_point[2][1]));
			btn3.setText1(operateName[3], true);
			btn3.setText2(""+value2, true);
			break;
		// A single button at (176, 642) base units: btn_point's second x minus 8 and first y plus
		// 12; no labels are set.
		case BtnLogicModel.BLModel6:
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.ALLIN);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_point[1][0]-8),
					SystemConsts.getDefaultY(btn_point[0][1]+12));
			break;
		// Two pre-action toggles shown while someone else acts and there is nothing to call;
		// do_pri decides what each one sends.
		case BtnLogicModel.BLModel7:
			// 操作A
			btn1 = new BtnChild(mContext, BtnModel.PRE_FIRST_CENTER);
			OperateLayer.getIntance().addChild(btn1,SystemConsts.getDefaultX(pre_btn_point[0][0]),
					SystemConsts.getDefaultY(pre_btn_point[0][1]));
			btn1.setText1(operateName[5], false);
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.PRE_FIRST_CENTER);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(pre_btn_point[1][0]),
					SystemConsts.getDefaultY(pre_btn_point[1][1]));
			btn2.setText1(operateName[4], false);
			break;
		// Three pre-action toggles while another player has bet: fold, call the shown amount, and
		// call-any/all-in (operateName[6]).
		case BtnLogicModel.BLModel8:
			// 操作A
			btn1 = new BtnChild(mContext, BtnModel.PRE_FIRST_CENTER);
			OperateLayer.getIntance().addChild(btn1,SystemConsts.getDefaultX(pre_btn_point[0][0]),
					SystemConsts.getDefaultY(pre_btn_point[0][1]));
			btn1.setText1(operateName[0], false);
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.PRE_FIRST_CENTER);
			final BtnChild secondBtn =btn2;
			// The size change is queued on the draw thread, where the button's text child is
			// handled; the null check skips it if the child does not exist yet.
			ChildObject.submitToDrawThread(new Runnable() {

				@Override
				public void run() {
					TextChild tc= secondBtn.getTextChild1();
					if(tc!=null){ tc.setTextSize(SystemConsts.getDefaultX(28));}
				}
			});
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(pre_btn_point[1][0]),
					SystemConsts.getDefaultY(pre_btn_point[1][1]));
			if(LanguageSettingUtil.isChinese(mContext)){
				// The amount is formatted through Util.longToString with argument 7; as with the
				// other labels, a space is added only outside Chinese.
				btn2.setText1(operateName[1]+Util.longToString(value1,7),false);
			}else{
				btn2.setText1(operateName[1]+" "+Util.longToString(value1,7),false);
			}
			// 操作C
			btn3 = new BtnChild(mContext, BtnModel.PRE_FIRST);
			OperateLayer.getIntance().addChild(btn3,SystemConsts.getDefaultX(pre_btn_point[2][0]),
					SystemConsts.getDefaultY(pre_btn_point[2][1]));
			btn3.setText1(operateName[6], false);
			break;
		// Model 9: a standing player at a table whose seat count is short of tableModel gets only
		// a sit button.
		case BtnLogicModel.BLModel9:
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.SIT);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_sit[0][0]),
					SystemConsts.getDefaultY(btn_sit[0][1]));
			break;
		// Model 10: a standing player at a full table gets the auto-sit toggle and the
		// change-table button.
		case BtnLogicModel.BLModel10:
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.SIT_AUTO);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_model_10[0][0]),
					SystemConsts.getDefaultY(btn_model_10[0][1]));
			// 操作C
			btn3 = new BtnChild(mContext, BtnModel.CHANGE_TABLE);
			OperateLayer.getIntance().addChild(btn3,SystemConsts.getDefaultX(btn_model_10[1][0]),
					SystemConsts.getDefaultY(btn_model_10[1][1]));
			break;
		// Model 11: a spectator gets only the back-to-lobby button.
		case BtnLogicModel.BLModel11:
			// 操作B
			btn2 = new BtnChild(mContext, BtnModel.BACK);
			OperateLayer.getIntance().addChild(btn2,SystemConsts.getDefaultX(btn_sit[0][0]),
					SystemConsts.getDefaultY(btn_sit[0][1]));
			break;
		// Model 12: shown while the table allows revealing cards.
		case BtnLogicModel.BLModel12:
			// 操作A
			btn1 = new BtnChild(mContext, BtnModel.OPEN_CARD);
			OperateLayer.getIntance().addChild(btn1,SystemConsts.getDefaultX(btn_opencard[0][0]),
					SystemConsts.getDefaultY(btn_opencard[0][1]));
			btn1.setText1(operateName[10], true);
			break;
		default:
			break;
		}

		// Codes go by position, so onClickEvent tells buttons apart by slot (first, second, third)
		// and not by their BtnModel style.
		if (btn1 != null) {
			btn1.setBtnCode(BtnCode.FIRST);
		}
		if (btn2 != null) {
			btn2.setBtnCode(BtnCode.SECONED);
		}
		if (btn3 != null) {
			btn3.setBtnCode(BtnCode.THIRD);
		}

		// 移除旧的按钮
		OperateLayer.getIntance().removeChildInDThread(btn_operate[0]);
		btn_operate[0] = btn1;
		OperateLayer.getIntance().removeChildInDThread(btn_operate[1]);
		btn_operate[1] = btn2;
		OperateLayer.getIntance().removeChildInDThread(btn_operate[2]);
		btn_operate[2] = btn3;
	}
	
	/**
	 * Removes the buttons like hide but leaves btnLogicModel at its value; with model 11 still
	 * recorded, show_pri returns 5 instead of showing the back button again.
	 */
	private void hideBackBtn(){
		this.btnCode = null;
		if (btn_operate[0] != null) {
			btn_operate[0].hide();
			OperateLayer.getIntance().removeChildInDThread(btn_operate[0]);
		}
		if (btn_operate[1] != null) {
			btn_operate[1].hide();
			OperateLayer.getIntance().removeChildInDThread(btn_operate[1]);
		}
		if (btn_operate[2] != null) {
			btn_operate[2].hide();
			OperateLayer.getIntance().removeChildInDThread(btn_operate[2]);
		}
		hideAddchipPopWindow();
	}
	
	/**
	 * Resetting the layout to 0 ensures that no "already showing" early return in show_pri fires
	 * on the next pass.
	 */
	public void hide() {
		this.btnLogicModel = 0;
		this.btnCode = null;
		if (btn_operate[0] != null) {
			btn_operate[0].hide();
			OperateLayer.getIntance().removeChildInDThread(btn_operate[0]);
		}
		if (btn_operate[1] != null) {
			btn_operate[1].hide();
			OperateLayer.getIntance().removeChildInDThread(btn_operate[1]);
		}
		if (btn_operate[2] != null) {
			btn_operate[2].hide();
			OperateLayer.getIntance().removeChildInDThread(btn_operate[2]);
		}
		hideAddchipPopWindow();
	}
	
	/**
	 * Shows the four preset raise buttons, covering any the player cannot use. Example: minAddchip
	 * 40, pool 300, cash 500 gives 80, 150, 300 and 900; only the last is covered.
	 */
	private void showBtnRaiseAmount() {
		// Without player info there are no chips to test against, so the buttons are shown without
		// cover changes.
		if (GameControl.getMyPlayerInfo() == null) {
			showBtnRaiseAmount_ui();
		} else {
			for (int i = 0; i < btnRaiseAmount.length; i++) {
				int MyCash = 0;
				if(GameControl.getMyPlayerInfo()!=null&&
						GameControl.getMyPlayerInfo().bi!=null){
					// bi holds the player's chips as a string; a non-numeric value makes
					// Integer.parseInt throw.
					MyCash= Integer.parseInt(GameControl.getMyPlayerInfo().bi);
				}
				int value = -1;
				switch (i) {
				case 0:
					value = (minAddchip * 2);
					break;
				case 1:
					value = (int) Math.ceil(GameControl.TableInfo.allPoolValue/2);
					break;
				case 2:
					value = (int) Math.ceil(GameControl.TableInfo.allPoolValue);
					break;
				case 3:
					value = (int) Math.ceil(GameControl.TableInfo.allPoolValue * 3);
					break;
				}
	
				// The first call creates and places the buttons; later calls only refresh their
				// cover and show them again.
				if (btnRaiseAmount[i] == null) {
					btnRaiseAmount[i] = new BtnChild(mContext, BtnModel.AMOUNT_RAISE_CHOOSE);
					btnRaiseAmount[i].setText1(GameControl.arr_raise_mount[i], true);
					btnRaiseAmount[i].setTag(i);
					if(MyCash>=value&&value>=minAddchip){
						btnRaiseAmount[i].removeCover();
					}else{
						btnRaiseAmount[i].addCover();
					}
					OperateLayer.getIntance().addChild(btnRaiseAmount[i], SystemConsts.getDefaultX(point_choose_raise_btn[i][0]),
							SystemConsts.getDefaultY(point_choose_raise_btn[i][1]));
				} else {
					if(MyCash>=value&&value>=minAddchip){
						btnRaiseAmount[i].removeCover();
					}else{
						btnRaiseAmount[i].addCover();
					}
					btnRaiseAmount[i].show();
				}
			}
		}
	}
	
	/**
	 * Shows the preset buttons without updating covers; used when no player info exists.
	 */
	public void showBtnRaiseAmount_ui() {
		for (int i = 0; i < btnRaiseAmount.length; i++) {
			if (btnRaiseAmount[i] == null) {
				btnRaiseAmount[i] = new BtnChild(mContext, BtnModel.AMOUNT_RAISE_CHOOSE);
				btnRaiseAmount[i].setText1(GameControl.arr_raise_mount[i], true);
				btnRaiseAmount[i].setTag(i);
				OperateLayer.getIntance().addChild(btnRaiseAmount[i], SystemConsts.getDefaultX(point_choose_raise_btn[i][0]),
						SystemConsts.getDefaultY(point_choose_raise_btn[i][1]));
			} else {
				btnRaiseAmount[i].show();
			}
		}
	}
	

	/**
	 * Hides the preset buttons, which stay attached to OperateLayer for reuse.
	 */
	private void hideBtnRaiseAmount() {
		for (int i = 0; i < btnRaiseAmount.length; i++) {
			if (btnRaiseAmount[i] != null) {
				btnRaiseAmount[i].hide();
			}
		}
	}

	/**
	 * Has three cases: no window yet builds and shows it; a built but hidden window has its bars
	 * reset and is shown again; a window already showing is left alone.
	 */
	private void showAddchipPopWindow(Context context, final View parent) {
		if (popWindow_addchip == null) {
			if (mImageCache == null) {
				 // The cache is static and shared across instances; removeIntance recycles it
				 // after the popup is gone.
				 mImageCache = ImageCache.create(SystemApplication.getCurrentApplication().getActivity());
			}
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View vPopWindow = inflater.inflate(R.layout.pop_addchips, null);
			
			// The window is 750 by 90 base units.
			popWindow_addchip = new PopupWindow(vPopWindow, SystemConsts.getDefaultX(750), SystemConsts.getDefaultY(90));
			Button btn_min = (Button) vPopWindow.findViewById(R.id.seekbar_addchips_btn_min);
			btn_min.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.min));
			// 注册 最小筹码按钮
			btn_min.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogWawa.i("seekbar_addchips_btn_min--value2="+value2+";minAddchip="+minAddchip+";maxAddchip="+maxAddchip);
					// Steps value2 down by one big blind (2 × sb), clamped to the range. Example:
					// sb 10, value2 300 gives 280; if minAddchip is 290, the result is 290.
					int bb = GameControl.tableInfo.tableDetail.sb* 2;
					int value= value2-bb;
					if(value<minAddchip){
						changeAddBtnUI(minAddchip);
					}else if(value>maxAddchip){
						changeAddBtnUI(maxAddchip);
					}else{
						changeAddBtnUI(value);
					}
				}
			});

			mSeekBar = (SeekBar) vPopWindow.findViewById(R.id.seekbar_addchips_seekbar);
			// Progress p stands for a raise of minAddchip + p, so 0 is the minimum raise and the
			// maximum is the whole stack; the bottom bar mirrors the top one.
			mSeekBar.setMax(maxAddchip - minAddchip);
			mSeekBar.setProgress(0);
			mSeekBar_bottom = (SeekBar) vPopWindow.findViewById(R.id.seekbar_addchips_seekbar_botttom);
			mSeekBar_bottom.setMax(maxAddchip - minAddchip);
			mSeekBar_bottom.setProgress(0);
			
			// In the guide, dragging is disabled, but the min and max buttons are still wired.
			if(isNewGuide){
				mSeekBar.setEnabled(false);
				mSeekBar_bottom.setEnabled(false);
			}else{
				mSeekBar.setEnabled(true);
				mSeekBar_bottom.setEnabled(true);
			}
			
			// Starts every new popup at the minimum raise; when min equals max, the label reads
			// all-in.
			value2= minAddchip;
			if (btn_operate[2] != null) {
				btn_operate[2].setText2(value2+ "",true);
				if (value2 == maxAddchip) {// ALL IN
					btn_operate[2].setText1(operateName[3], true);
				} else {
					btn_operate[2].setText1(operateName[2], true);
				}
			}
			// Requires mImageCache and both seek bars to be assigned first.
			changSeekBarUI();

			Button btn_max = (Button) vPopWindow.findViewById(R.id.seekbar_addchips_btn_max);
			btn_max.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.max));
			// 注册 最大筹码按钮
			btn_max.setOnClickListener(new View.OnClickListener() {
				// Steps value2 up by one big blind, clamped to the same range.
				public void onClick(View v) {
					LogWawa.i("seekbar_addchips_btn_max--value2="+value2+";minAddchip="+minAddchip+";maxAddchip="+maxAddchip);
					int bb = GameControl.tableInfo.tableDetail.sb* 2;
					int value= value2+bb;
					if(value<minAddchip){
						changeAddBtnUI(minAddchip);
					}else if(value>maxAddchip){
						changeAddBtnUI(maxAddchip);
					}else{
						changeAddBtnUI(value);
					}
				}
			});

			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// True only during a user drag, so progress changes made in code (changeAddBtnUI,
				// resets) never overwrite value2 in onProgressChanged.
				private boolean isStart;

				public void onStopTrackingTouch(SeekBar seekBar) {
					isStart= false;
					suitSeekBar();
					value2= seekBar.getProgress()+ minAddchip;
					// Values between the ends are rounded down to a multiple of the big blind; the
					// ends stay exact so the minimum and all-in are reachable. Example: minAddchip
					// 40, bb 20, progress 35 gives 75, stored as 60.
					if (seekBar.getProgress() > 0 && seekBar.getProgress() < (maxAddchip - minAddchip)) {
						int bb = GameControl.tableInfo.tableDetail.sb* 2;
						if (bb != 0 && value2 % bb != 0) {
							value2 = value2 / bb * bb;
						}
					}
					LogWawa.i("seekbar_addchips_Stop--;value2"+value2+";minAddchip="+minAddchip+";maxAddchip="+maxAddchip);
					if (btn_operate[2] != null) {
						btn_operate[2].setText2(value2 + "",true);
						if (value2 == maxAddchip) {// ALL IN
							btn_operate[2].setText1(operateName[3], true);
						} else {
							btn_operate[2].setText1(operateName[2], true);
						}
					}
				}
				// Recomputes value2 on touch-down with the same snapping, but the label is updated
				// only by drag moves and release.
				public void onStartTrackingTouch(SeekBar seekBar) {
					isStart= true;
					suitSeekBar();
					value2= seekBar.getProgress()+ minAddchip;
					if (seekBar.getProgress() > 0 && seekBar.getProgress() < (maxAddchip - minAddchip)) {
						int bb = GameControl.tableInfo.tableDetail.sb* 2;
						if (bb != 0 && value2 % bb != 0) {
							value2 = value2 / bb * bb;
						}
					}
					LogWawa.i("seekbar_addchips_Start--;value2"+value2+";minAddchip="+minAddchip+";maxAddchip="+maxAddchip);
				}
				// suitSeekBar runs on every change, including those made in code, so the fill and
				// the bottom bar always follow the progress.
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					suitSeekBar();
					if(isStart){
						value2 = seekBar.getProgress() + minAddchip;
						// 按最小加注筹码倍数加筹码
						if (seekBar.getProgress() > 0&& seekBar.getProgress() < (maxAddchip - minAddchip)) {
							int bb = GameControl.tableInfo.tableDetail.sb* 2;
							if (bb != 0 && value2 % bb != 0) {
								value2 = value2 / bb * bb;
							}
						}
						LogWawa.i("seekbar_addchips_Changed--;value2"+value2+";minAddchip="+minAddchip+";maxAddchip="+maxAddchip);
						// 设置改变加注量的按钮
						if (btn_operate[2] != null) {
							btn_operate[2].setText2(value2 + "", true);
							if (value2 == maxAddchip) {// ALL IN
								btn_operate[2].setText1(operateName[3],true);
							} else {
								btn_operate[2].setText1(operateName[2], true);
							}
						}
					}
				}
			});
			// Posted to the main thread; the null check covers the window having been cleared by
			// removeIntance's posted cleanup in the meantime.
			PaperActivity.mainHandler.post(new Runnable() {
				public void run() {
					if (popWindow_addchip != null) {
	
						ChatLayer.getIntance().hideChatRecord();
						ChatLayer.getIntance().changeBottomBg(
								ChatLayer.BottomBgStyle.OPERATE);
						ChatLayer.getIntance().changeBottomBgAlpha(
								ChatLayer.BottomBgAlpha.NO_ALPHA);
	
						showBtnRaiseAmount();
	
						// Placed at (530, 660) base units from the top-left, with the chat bar
						// switched to its opaque operate style and the presets shown.
						popWindow_addchip.showAtLocation(parent,Gravity.LEFT| Gravity.TOP, SystemConsts.getDefaultX(530),SystemConsts.getDefaultY(660));
					}
				}
			});
		} else if (popWindow_addchip.isShowing() == false) {
			// minAddchip and maxAddchip change each turn, so the bar range is refreshed and
			// progress returns to 0 before reshowing.
			PaperActivity.mainHandler.post(new Runnable() {
				public void run() {
					if(mSeekBar!=null&&mSeekBar_bottom!=null){
						LogWawa.i("seekbar_addchips_isShowing--;value2"+value2+";minAddchip="+minAddchip+";maxAddchip="+maxAddchip);
						mSeekBar.setMax(maxAddchip - minAddchip);
						mSeekBar_bottom.setMax(maxAddchip - minAddchip);
						mSeekBar.setProgress(0);
						mSeekBar_bottom.setProgress(0);
					}
					if (popWindow_addchip != null) {
						ChatLayer.getIntance().hideChatRecord();
						ChatLayer.getIntance().changeBottomBg(ChatLayer.BottomBgStyle.OPERATE);
						ChatLayer.getIntance().changeBottomBgAlpha(ChatLayer.BottomBgAlpha.NO_ALPHA);
						showBtnRaiseAmount();
						popWindow_addchip.showAtLocation(parent,Gravity.LEFT| Gravity.TOP, SystemConsts.getDefaultX(530),SystemConsts.getDefaultY(660));
					}
				}
			});
		}
	}
	
	/**
	 * Jumps the raise to a given amount; values below minAddchip or above the player's chips are
	 * ignored. The bar moves on the main thread, and because isStart is false, value2 is set here
	 * instead.
	 */
	private void changeAddBtnUI(final int value){
		if(value>=minAddchip){
			int MyCash= 0;
			if(GameControl.getMyPlayerInfo()!=null&&
					GameControl.getMyPlayerInfo().bi!=null){
				MyCash= Integer.parseInt(GameControl.getMyPlayerInfo().bi);
			}
			if(MyCash>=value){
				if (mSeekBar != null){
					PaperActivity.mainHandler.post(new Runnable() {
						public void run() {
							mSeekBar.setProgress(value- minAddchip);
						}
					});
				}
				
				value2= value;
				if (btn_operate[2] != null) {
					btn_operate[2].setText2(value2 + "",true);
					if (value2 == maxAddchip) {// ALL IN
						btn_operate[2].setText1(operateName[3], true);
					} else {
						btn_operate[2].setText1(operateName[2], true);
					}
				}
			}
		}
	}

	/**
	 * Static so removeIntance can call it; the work is posted, and nothing happens unless the
	 * window is showing.
	 */
	public static void hideAddchipPopWindow() {
		PaperActivity.mainHandler.post(new Runnable() {
			public void run() {
				if (popWindow_addchip != null && popWindow_addchip.isShowing()) {
					try {
						// A failed dismiss is only printed, so the chat bar is still restored and
						// the presets hidden.
						popWindow_addchip.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ChatLayer.getIntance().changeBottomBg(ChatLayer.BottomBgStyle.NORMAL);
					ChatLayer.getIntance().changeBottomBgAlpha(ChatLayer.BottomBgAlpha.HALF_ALPHA);
					getIntance().hideBtnRaiseAmount();
					LogWawa.i("hideBtnRaiseAmount-----");
					ChatLayer.getIntance().showChatRecord();
				}
			}
		});
	}

	/**
	 * Sets the thumb on the top bar and replaces the bottom bar's progress image, giving it the
	 * old image's bounds so it keeps its current size.
	 */
	private void changSeekBarUI() {
		thumbDrawable = mImageCache.getDrawable(R.drawable.add_seekbar_btn);
		mSeekBar.setThumb(thumbDrawable);

		Rect rect = mSeekBar_bottom.getProgressDrawable().getBounds();
		Drawable progressDrawable = mContext.getResources().getDrawable(R.drawable.add_seekbar_img);
		progressDrawable.setBounds(rect);
		mSeekBar_bottom.setProgressDrawable(progressDrawable);
	}

	/**
	 * Expects layer 1 of the top bar's progress drawable to be a ClipDrawable, whose level runs 0
	 * to 10000. Example: clip width 600, scale 1 gives an offset of 48 and a usable width of 504;
	 * progress 50 of 100 gives 252 + 48 = 300, so level 5000.
	 */
	private void suitSeekBar() {
		LayerDrawable ld = (LayerDrawable) mSeekBar.getProgressDrawable();
		ClipDrawable clipDrawable = (ClipDrawable) ld.getDrawable(1);
		// 取得滑块进度条的宽度
		int clipWidth = clipDrawable.getIntrinsicWidth();

		// Scale of the screen width against PercentageLayout.baseWidth, used to convert the
		// 48-unit end margins.
		float tempScale= Config.getScreenWidth(SystemApplication.getCurrentApplication().getActivity())/PercentageLayout.baseWidth;
		
		int offset_leftRight = (int) (48 * tempScale);

		// 从0%～100％时(进度条长度-坐下和右边空出的位置)为width
		float width = clipWidth - offset_leftRight * 2;

		float width_1 = width * mSeekBar.getProgress() / mSeekBar.getMax()+ offset_leftRight;

		float result = width_1 /clipWidth*10000;
		// 设置ClipDrawable能够显示出来的图案为ClipDrawable总长度的多少（0－10000）
		clipDrawable.setLevel((int) result);
		clipDrawable.invalidateSelf();

		// Keeps the bottom bar in step with the top one.
		mSeekBar_bottom.setProgress(mSeekBar.getProgress());
	}

	/**
	 * 处理 筹码当前筹码对应的 当前筹码池的倍数按钮
	 * 
	 * @param btnChild
	 */
	public void onClickEvent_raiseAmount(BtnChild btnChild) {
		// The tag is the preset index from showBtnRaiseAmount, and the amounts use the same
		// formulas; the action is sent at once without changing value2.
		int tag = (Integer) btnChild.getTag();
		int value;
		switch (tag) {
		case 0:
			value = (minAddchip * 2);
			excuteRaiseAmount(value);
			break;
		case 1:
			value = (int) Math.ceil(GameControl.TableInfo.allPoolValue/2);
			excuteRaiseAmount(value);
			break;
		case 2:
			value = (int) Math.ceil(GameControl.TableInfo.allPoolValue);
			excuteRaiseAmount(value);
			break;
		case 3:
			value = (int) Math.ceil(GameControl.TableInfo.allPoolValue * 3);
			excuteRaiseAmount(value);
			break;
		}
	}

	/**
	 * 加注量的倍率按钮值封装
	 * 
	 * @param value
	 */
	private void excuteRaiseAmount(int value) {
		// Sends all-in (2) when the amount equals the player's chips, otherwise a raise (1).
		// Example: cash 300 with preset 300 goes out as all-in.
		int MyCash= 0;
		if(GameControl.getMyPlayerInfo()!=null&&
				GameControl.getMyPlayerInfo().bi!=null){
			MyCash= Integer.parseInt(GameControl.getMyPlayerInfo().bi);
		}
		if(MyCash!=value){
			sendActionMsg(1, value);
		}else{
			sendActionMsg(2, value);
		}
	}

	/**
	 * Action codes as this method uses them: 0 call, 1 raise, 2 all-in, 3 fold, 4 check. Each send
	 * hides the buttons through sendActionMsg.
	 */
	public void onClickEvent(BtnChild btnChild) {
		LogWawa.i("ReceiveGameMsg--btnLogicModel="+btnLogicModel+";btnCode"+btnChild.getBtnCode()+";this.btnCode="+btnChild);
		int MyCash=0;
		if(GameControl.getMyPlayerInfo()!=null&&
				GameControl.getMyPlayerInfo().bi!=null){
			MyCash= Integer.parseInt(GameControl.getMyPlayerInfo().bi);
		}
		// A raise equal to all the player's chips goes out as all-in (2) in models 1 and 4.
		switch (btnLogicModel) {
		case BtnLogicModel.BLModel1:
			if(btnChild.getBtnCode()==BtnCode.FIRST){
    			//取消
				sendActionMsg(3, value0);
			}else if(btnChild.getBtnCode()==BtnCode.SECONED){
				//跟注
				sendActionMsg(0, value1);
			}else if(btnChild.getBtnCode()==BtnCode.THIRD){
				//加注 （包含加注到 all in）
				if(MyCash!=value2){
					//加注
					sendActionMsg(1, value2);
				}else{
					//allin
					sendActionMsg(2, value2);
				}
			}
			break;
		case BtnLogicModel.BLModel2:
			if(btnChild.getBtnCode()==BtnCode.FIRST){
				//取消
				sendActionMsg(3, value0);
			}else if(btnChild.getBtnCode()==BtnCode.SECONED){
				//ALLIN 加注
				sendActionMsg(2, value1);
			}else if(btnChild.getBtnCode()==BtnCode.THIRD){
			}
			break;
		case BtnLogicModel.BLModel3:
			if(btnChild.getBtnCode()==BtnCode.FIRST){
				//取消
				sendActionMsg(3, value0);
			}else if(btnChild.getBtnCode()==BtnCode.SECONED){
				//跟注
				sendActionMsg(0, value1);
			}else if(btnChild.getBtnCode()==BtnCode.THIRD){
				//allin 加注
				sendActionMsg(2, value2);
			}
			break;
		case BtnLogicModel.BLModel4:
			if(btnChild.getBtnCode()==BtnCode.FIRST){
				//取消
				sendActionMsg(3, value0);
			}else if(btnChild.getBtnCode()==BtnCode.SECONED){
				//看牌
				sendActionMsg(4, value1);
			}else if(btnChild.getBtnCode()==BtnCode.THIRD){
				//加注 （包含加注到 all in）
				if(MyCash!=value2){
					//加注
					sendActionMsg(1, value2);
				}else{
					//allin
					sendActionMsg(2, value2);
				}
			}
			break;
		// Model 5 sends fold and check with zero amounts instead of the stored values.
		case BtnLogicModel.BLModel5:
			if(btnChild.getBtnCode()==BtnCode.FIRST){
				//取消
				sendActionMsg(3, 0);
			}else if(btnChild.getBtnCode()==BtnCode.SECONED){
				//看牌
				sendActionMsg(4, 0);
			}else if(btnChild.getBtnCode()==BtnCode.THIRD){
				//allin 加注
				sendActionMsg(2, value2);
			}
			break;
		// Models 7 and 8 send nothing here; they toggle the pre-choice, and clicking the same
		// button again clears it.
		case  BtnLogicModel.BLModel7:
			if(btnChild.getBtnCode()==btnCode){
				btnCode= null;
			}else{
				btnCode= btnChild.getBtnCode();
			}
			break;
		case BtnLogicModel.BLModel8:
			if(btnChild.getBtnCode()==btnCode){
				btnCode= null;
			}else{
				btnCode= btnChild.getBtnCode();
			}
			break;
		case BtnLogicModel.BLModel9:
			//坐下按钮
			if(GameControl.tableInfo.tableDetail.minChipIn!=null){
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						Message_DPTableDetail tableDetail = GameControl.tableInfo.tableDetail;
						// The buy-in is capped at bank cash. Example: defaultBi 2000 with 1500 in
						// the bank requests 1500.
						long defaultBi = tableDetail.defaultBi;
						if(GameControl.TableInfo.myBankCash()<defaultBi){
							defaultBi = GameControl.TableInfo.myBankCash();
						}
						LoadingUtil.getInstance().showLoadingDialog();
						ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(7, tableDetail.tableId, tableDetail.roomId,0,String.valueOf(defaultBi)));
					}
				};
				if(!GameControl.checkMyCash(GameControl.tableInfo.tableDetail.leastBi, 
						GameControl.TableInfo.myBankCash(), 
						Integer.parseInt(GameControl.tableInfo.tableDetail.minChipIn), 
						runnable)){
					if(GameControl.tableInfo.tableDetail.tableId!=0){
						//进入牌桌
						PaperActivity.mainHandler.post(new Runnable() {
							public void run() {
								Runnable runnable = new Runnable() {
									@Override
									public void run() {
										Message_DPTableDetail tableDetail = GameControl.tableInfo.tableDetail;
										long defaultBi = tableDetail.defaultBi;
										if(GameControl.TableInfo.myBankCash()<defaultBi){
											defaultBi = GameControl.TableInfo.myBankCash();
										}
										LoadingUtil.getInstance().showLoadingDialog();
										ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(7, tableDetail.tableId, tableDetail.roomId,0,String.valueOf(defaultBi)));
									}
								};
								PaperActivity pa = (PaperActivity) SystemApplication.getCurrentApplication().getActivity();
								if (PaperActivity.getCurrentPaper() instanceof GamePaper == false) {
									new GamePaper(pa, runnable);
								} else {
									PaperActivity.mainHandler.post(runnable);
								}
							}
						});
					}
				}
			}
			break;
		case BtnLogicModel.BLModel10:
			// The change-table request (type 8) carries the server seat; the loading dialog is
			// shown even when tableId is 0 and nothing is sent.
			if(btnChild.getBtnCode()==BtnCode.THIRD){
				//换桌
				LoadingUtil.getInstance().showLoadingDialog();
				if(GameControl.tableInfo.tableDetail.tableId!=0){
					ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new 
							Message_DPInfoReq(8, 
									GameControl.tableInfo.tableDetail.tableId, 
									GameControl.tableInfo.tableDetail.roomId,
									GameControl.TableInfo.myServerPosition,null));
					hide();
				}
			}else if(btnChild.getBtnCode()==BtnCode.SECONED){
				//自动坐下
				LogWawa.i("biys:click btnchild===================================");
				// Flips the auto-sit flag and shows the new state on the second slot, where model
				// 10 places the toggle.
				GameControl.isAutoSendSitDownMsg= (GameControl.isAutoSendSitDownMsg?false:true);
				btn_operate[1].setAutoSitSelected(GameControl.isAutoSendSitDownMsg);
			}
			break;
		case BtnLogicModel.BLModel11:
			// Sends the back request (type 10) and clears the buttons while keeping model 11
			// recorded.
			if(GameControl.tableInfo.tableDetail.tableId!=0){
				ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new 
						Message_DPInfoReq(10, 
								GameControl.tableInfo.tableDetail.tableId, 
								GameControl.tableInfo.tableDetail.roomId,
								GameControl.TableInfo.myServerPosition,null));
				hideBackBtn();
			}
			break;
		case BtnLogicModel.BLModel12:
			// Sends action 11 for revealing cards, then clears the buttons.
			ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserAction(DataCenter.getUD().getValue(UD.INT_USER_ID), GameControl.tableInfo.tableDetail.playId, GameControl.tableInfo.tableDetail.tableId, 11, null, 0, 0, null);
			hide();
			break;
		}
	}
	
	/**
	 * Only actions 0, 1, 2 and 7 carry an amount string; the rest send null. The method then
	 * clears the buttons, ends the turn timer and lets DialogPopManager show queued pop-ups.
	 */
	public void sendActionMsg(int action, int pActionValue) {
		String strValue = null;
		if (action == 0||action == 1
			||action == 2||action == 7) {
			strValue = "" + pActionValue;
		}

		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserAction(
				DataCenter.getUD().getValue(UD.INT_USER_ID),
				GameControl.tableInfo.tableDetail.playId,
				GameControl.tableInfo.tableDetail.tableId, action, strValue, 0, 0, null);
		hide();
		// 结束 玩家顶部的 时间条
		PlayerLayer.getIntance().endTimeCount();
		// 触发处理 时间 动画的重复显示
		DialogPopManager.getInstance().excuteShow();
		
	}
	/**
	 * Same send and hide as sendActionMsg, without touching the timer or the dialog queue; do_pri
	 * uses it.
	 */
	public void sendActionMsg_pri(int action, int pActionValue) {
		String strValue = null;
		if (action == 0||action == 1
			||action == 2||action == 7) {
			strValue = "" + pActionValue;
		}

		ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserAction(
				DataCenter.getUD().getValue(UD.INT_USER_ID),
				GameControl.tableInfo.tableDetail.playId,
				GameControl.tableInfo.tableDetail.tableId, action, strValue, 0, 0, null);
		hide();
	}
	
	
	
	
	/**
	 * Runs the stored pre-choice when the turn reaches this player and returns true if something
	 * was sent. In model 7, FIRST checks when there is nothing to call and folds otherwise;
	 * SECONED checks only with nothing to call. In model 8, SECONED calls only if the shown amount
	 * still equals the call (value1 100 against a call of 200 sends nothing), or goes all-in when
	 * the shown amount is the whole stack; THIRD calls any amount, or goes all-in when short.
	 */
	private boolean do_pri(int callChipValue,int myCash,int actionUserId){
		boolean isDoPRI=false;
		if (actionUserId == GameControl.TableInfo.myUserID){
			// 预操作按钮 的提前处理
			if(btnLogicModel==BtnLogicModel.BLModel7){//7
				if(btnCode!=null){
					if (btnCode==BtnCode.FIRST&&callChipValue==0) {
						sendActionMsg_pri(4, 0);
						isDoPRI=true;
					}else if(btnCode==BtnCode.FIRST&&callChipValue!=0){
						sendActionMsg_pri(3,0);
						isDoPRI=true;
					}else if(btnCode==BtnCode.SECONED&&callChipValue==0){
						sendActionMsg_pri(4, 0);
						isDoPRI=true;
					}
				}
			}else if(btnLogicModel==BtnLogicModel.BLModel8){//8
				LogWawa.i("ReceiveGameMsg--btnCode="+btnCode+";myCash="+myCash+";callChipValue="+callChipValue+";value1="+value1);
				if(btnCode!=null){
					if (btnCode== BtnCode.FIRST) {//取消
						sendActionMsg_pri(3,0);
						isDoPRI=true;
					}else if(btnCode==BtnCode.SECONED){//跟注(小于callChipValue 就按all in 处理)
						if(myCash>value1&&value1==callChipValue){
							sendActionMsg_pri(0, value1);
							isDoPRI=true;
						}else if(myCash==value1){
							sendActionMsg_pri(2, myCash);
							isDoPRI=true;
						}
					}else if(btnCode==BtnCode.THIRD){//all in 跟注
						if(myCash>callChipValue){
							sendActionMsg_pri(0, callChipValue);
							isDoPRI=true;
						}else if(myCash>0){
							sendActionMsg_pri(2, myCash);
							isDoPRI=true;
						}
					}
				}
			}
		}
		return isDoPRI;
	}
	

	/**
	 * 按钮控制更新
	 * 
	 * @param actionUserId
	 */
	public void show(int actionUserId) {
		// Exceptions from show_pri, such as chip strings that fail to parse, are logged and
		// swallowed; -9999 means the turn branches were reached and a layout may have been
		// rebuilt.
		try{
			LogWawa.i("ReceiveGameMsg--show-getTackAddress()="+getTackAddress());
			int type=show_pri(actionUserId);
			if(type!=-9999){
				LogWawa.i("ReceiveGameMsg--show-"+"type="+type);
			}else{
				LogWawa.i("ReceiveGameMsg--show-"+"type=正常处理");
			}
		}catch (Exception e) {
			LogWawa.i("ReceiveGameMsg--show显示异常");
			e.printStackTrace();
		}
	}
	/**
	 * While false, show_pri does nothing and returns 1.
	 */
	private boolean isShow=true;
	
	/**
	 * Synchronized so concurrent updates do not interleave layout changes. Checks run in order:
	 * pre-action, standing, spectator, reveal, stake status, then whose turn it is. Each early
	 * return code marks a state already shown or needing no buttons.
	 */
	private synchronized int show_pri(int actionUserId) {
		if(isShow){
			LogWawa.i("ReceiveGameMsg--getMyPlayerInfo="+GameControl.getMyPlayerInfo()+";actionUserId="+actionUserId+";myUserID="+GameControl.TableInfo.myUserID);
		
		// 我的最小筹码数
			int MyChip=0; 
			if(GameControl.getMyPlayerInfo()!=null&&
					GameControl.getMyPlayerInfo().stake!=null){
				MyChip= Integer.parseInt(GameControl.getMyPlayerInfo().stake);
			}
			int MyCash= 0;
			if(GameControl.getMyPlayerInfo()!=null&&
					GameControl.getMyPlayerInfo().bi!=null){
				MyCash= Integer.parseInt(GameControl.getMyPlayerInfo().bi);
			}
			// 如果可跟注,(可加注一到分池前最大筹码),否则 加注只有allIn(可加注所有筹码)
			int callChipValue = GameControl.TableInfo.callChip-MyChip;
			// callChipValue is what the player still owes to call. Example: callChip 100 with 20
			// staked gives 80.
			LogWawa.i("biys:ReceiveGameMsg--TableInfo.callChip="+GameControl.TableInfo.callChip+";TableInfo.fillChip="+GameControl.TableInfo.fillChip+";MyChip="+MyChip+";MyCash="+MyCash+" ;TableInfo.sucChip=");
			
			// Example: fillChip 100 plus sucCallChip 100 minus 20 staked gives 180; this becomes
			// minAddchip.
			int fillChipValue =  GameControl.TableInfo.fillChip+ GameControl.TableInfo.sucCallChip - MyChip;
			//计算准入人数
			int playernum = 0;
			// Counts players in seats 1 to 9 while holding the list's lock; the total is compared
			// with GameControl.tableModel below.
			synchronized (GameControl.tableInfo.tableDetail.playerList) {
				for(final Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList){
					if(1 <= player.position && player.position <= 9){
						playernum++;
					}
				}
			}
			
			/**预操作处理**/
			if(do_pri(callChipValue, MyCash, actionUserId)){
				return 2;
			}else if(actionUserId == DataCenter.getUD().getValue(UD.INT_USER_ID)){
				DialogPopManager.getInstance().excuteHide();
			}
			
			LogWawa.i("TableInfo.canDoOpenCard="+GameControl.TableInfo.canDoOpenCard);
			if (GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().position == 0 && playernum != GameControl.tableModel) {// 我站起来 准入人数不够
				if (btnLogicModel == BtnLogicModel.BLModel9){
					return 3;
				}
				show(BtnLogicModel.BLModel9, 0, 0, 0);
			} else if(GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().position == 0 
					&& playernum == GameControl.tableModel){//我站起来 准入人数足够
				if (btnLogicModel == BtnLogicModel.BLModel10){
					return 4;
				}
				show(BtnLogicModel.BLModel10, 0, 0, 0);
			} else if(GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().gotSeat == 1){//进入旁观
				if (btnLogicModel == BtnLogicModel.BLModel11){
					return 5;
				}
				show(BtnLogicModel.BLModel11, 0, 0, 0);
			} else if(GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().stakeStatus==7){//7亮牌
				hide();
				return 13;
			}else if(GameControl.TableInfo.canDoOpenCard){//亮牌状态处理
				LogWawa.i("TableInfo.canDoOpenCard--btnLogicModel="+btnLogicModel);
				if (btnLogicModel == BtnLogicModel.BLModel12){
					return 14;
				}
				show(BtnLogicModel.BLModel12, 0, 0, 0);
			}else if(GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().stakeStatus==0){//游戏中途进入看边不波，直到游戏结束
				hide();
				ChatLayer.getIntance().showChatRecord();
				return 6;
			}else if(GameControl.getMyPlayerInfo() != null && 
						GameControl.getMyPlayerInfo().stakeStatus==3){//自己发过牌的看边不跑
				if (btnLogicModel == BtnLogicModel.BLModel6) 
					return 7;
				show(BtnLogicModel.BLModel6, 0, 0, 0);
				
			}else if(GameControl.getMyPlayerInfo() != null && 
					GameControl.getMyPlayerInfo().stakeStatus==4){//自己跑了就啥也不做了
				return 8;
			}else if (actionUserId == 0) {// 轮询处理
				return 9;
			} else if (actionUserId != GameControl.TableInfo.myUserID&&callChipValue == 0) {// 考虑
			
				// Another player is acting and there is nothing to call: the two pre-action
				// toggles appear, unless they are already up or a choice is pending.
				if ((btnLogicModel == BtnLogicModel.BLModel7)||(btnCode!=null)) {
					return 10;
				}
				show(BtnLogicModel.BLModel7, 0, 0, 0);

			} else if (actionUserId != GameControl.TableInfo.myUserID	&& callChipValue != 0) {// 其他人甚至有筹码以下所有
				
				// Model 8 is already up: only a changed call amount is pushed, capped at the
				// player's chips, so the other pre-choices survive.
				if (btnLogicModel == BtnLogicModel.BLModel8) {
					if (value1!=callChipValue) {
						if (MyCash > callChipValue) {
							show(BtnLogicModel.BLModel8, 0, callChipValue, 0);
						} else {
							show(BtnLogicModel.BLModel8, 0, MyCash, 0);
						}
					}
					return 11;
				}
				
				// A fold pre-choice from model 7 is kept; do_pri folds when the turn arrives
				// because the call is then non-zero.
				if(btnLogicModel == BtnLogicModel.BLModel7&&btnCode==BtnCode.FIRST){
					return 12;
				}
				
				if (MyCash > callChipValue) {
					show(BtnLogicModel.BLModel8, 0, callChipValue, 0);
				} else {
					show(BtnLogicModel.BLModel8, 0, MyCash, 0);
				}
			} else {//自己操作
				// 获取 加注按钮的筹码
				// 我能操作
				// 没有人加注或跟注
				if ((GameControl.tableInfo.tableDetail.sb*2)<MyCash&&callChipValue==0) { 
					// Example with sb 10: call 0 and cash 500 gives model 4; cash 15 gives model
					// 5. With call 80 and fill 180, cash 500 gives model 1, cash 150 gives model 3
					// (80 < 150 ≤ 180), and cash 60 gives model 2. The slider bounds are set
					// before show so the popup uses them.
					minAddchip = fillChipValue;
					maxAddchip = MyCash;
					LogWawa.i("seekbar_addchips_show--;value2"+value2+";minAddchip="+minAddchip+";maxAddchip="+maxAddchip);
					show(BtnLogicModel.BLModel4, 0, 0, (GameControl.tableInfo.tableDetail.sb*2));
				}else if ((GameControl.tableInfo.tableDetail.sb*2)>=MyCash&&callChipValue==0) {
					show(BtnLogicModel.BLModel5, 0, 0, (MyCash));//这边判断是;过牌==全下
				}else if (MyCash > fillChipValue&&callChipValue!=0) {
					// 跟注int value1 ,加注 int value2
					minAddchip = fillChipValue;
					maxAddchip = MyCash;
					LogWawa.i("seekbar_addchips_show--;value2"+value2+";minAddchip="+minAddchip+";maxAddchip="+maxAddchip);
					show(BtnLogicModel.BLModel1, 0, callChipValue, (fillChipValue));
				} else if (callChipValue < MyCash && MyCash <= fillChipValue	&& callChipValue != 0) {
					show(BtnLogicModel.BLModel3, 0, callChipValue, (MyCash));
				} else if (MyCash <= fillChipValue	&& callChipValue != 0) {// 就只有allIn和弃牌
					show(BtnLogicModel.BLModel2, 0, MyCash, 0);
				} else if (MyCash <= callChipValue	&& callChipValue != 0) {// 就只有allIn和弃牌
					show(BtnLogicModel.BLModel2, 0, MyCash, 0);
				}
			}
			// Also returned when the turn branches ran but none of the conditions matched.
			return -9999;
		}
		return 1;
	}

	/**
	 * Index 0 is this method and 1 its caller, so index 2 is whoever called show(int); used only
	 * for logging.
	 */
	private static String getTackAddress(){
		StackTraceElement lastStack =new Throwable().getStackTrace()[2];
		return "["+lastStack.getClassName()+"."+lastStack.getMethodName()+"--"+lastStack.getLineNumber()+"]";
	}
	
	
	/**
	 * Slot identity of a button (first, second, third), set in show and compared in onClickEvent
	 * and do_pri.
	 */
	public static enum BtnCode {
		FIRST, SECONED, THIRD,
	}
	/**
	 * Returns the live slot array that show replaces entries in.
	 */
	public BtnChild[] getBtn() {
		return btn_operate;
	}

	private int[][] btn_auto_sit = {{0,632}};

	/**玩家操作的名字**/
	String[] operateName= GameControl.arr_operate;
	
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	/**
	 * Current raise amount, written by show, the popup's first build, the seek bar, the min/max
	 * buttons and changeAddBtnUI; raise clicks send it.
	 */
	private int value2= 20;

	/**
	 * Slider bounds, set only by show_pri's model 1 and 4 branches before show; these defaults
	 * apply until then.
	 */
	private int minAddchip=50;
	private int maxAddchip=1956;
	
	private Context mContext;

	/**
	 * Makes the first show call display the chat record once.
	 */
	private boolean isFriEnterGame=true;
	/**
	 * Private; the context is the activity current at construction, so a new activity needs
	 * removeIntance before getIntance.
	 */
	private OperateLogic() {
		mContext = SystemApplication.getCurrentApplication().getActivity();
	}
}
