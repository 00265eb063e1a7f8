/*
 * Draws one seat at the poker table: a semi-transparent rounded background, the avatar, an
 * optional membership badge, the nickname above and the chip count below, a sit prompt for an
 * empty seat, and a gray overlay. The constructor builds the children in a fixed order, and
 * GameControl.tableModel (9, 5 or 2) picks every size and offset. setHeadImg and changeHeadImg set
 * isNullHeadBtm, and that flag then decides whether nickname and chip text are shown or blanked.
 * Clicking the background asks for the info of the player at that server side or, when nobody sits
 * there and the local player's position is 0, starts the sit-down flow.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.dialog.TackChipDialog;
import com.obreno.wawagame.gameview.imgtool.BitmapStretchFactory;
import com.obreno.wawagame.gameview.imgtool.GameImgFactory;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

/**
 * 头像类，包含昵称，剩余押金、头像
 */
public class Headchild extends BaseChildbox implements BaseChild.OnClickListener {
	private TextChild child_surplusChip;
	private TextChild child_nickname;
	private BaseChild child_headBg, child_headImg, child_GrayheadBg,
			child_sitDown, child_mine,child_memberTag;
	/**
	 * btm_headBg is used both by the normal background and by the gray overlay, and btm_headBg1
	 * only by changeBg(1); all three sized bitmaps are filled by initBitmap, while btm_kongwei is
	 * filled by initBitmap_kongwei.
	 */
	private Bitmap btm_headBg,btm_headBg1,btm_kongwei, btm_mine;

	private String nickname;
	/**
	 * Client-side seat index set through setClientSide; onClick converts it with
	 * GameControl.getServerSide before matching players, so it must be set before the first click.
	 */
	private int clientside;
	/**
	 * Holds -1 while the chip label is blank; getChipValue turns that back into an empty string.
	 */
	private long chip;
	
	/**
	 * Fill colors of the two round-rect backgrounds built in initBitmap: color_2 for btm_headBg
	 * and color1 for btm_headBg1.
	 */
	private int color_2 = 0xff000000;
	private int color1=0xff610c40;
	/**
	 * Transparent hit area over the whole seat, added last by the constructor; setHeadImg turns
	 * its clickability and touch feedback on or off.
	 */
	private BaseChild eventChild;
	private TextChild tc_sit;
	private Bitmap headBitmap;
	/**
	 * Starts true, so the setNickName("") and setSurplusChip("") calls made during construction
	 * blank both labels and leave chip at -1.
	 */
	private boolean isNullHeadBtm = true;
	/**
	 * Guards the two chip-layout methods so each vertical shift of getDefaultY(10) is applied once
	 * per switch and never stacked.
	 */
	private boolean isKongWeiChange=true;
	
	/**
	 * Order matters: addHeadBg runs initBitmap, which fills btm_headBg before addGrayHeadBg reuses
	 * it, and eventChild must exist before any setHeadImg call because that method uses it without
	 * a null check.
	 */
	public Headchild(Context mContext) {
		super(mContext);
		addChildSitDown();
		addHeadBg();
		addHeadImg();
		addHeadMemberTag();
		addNickname();
		addSurplusChip();
		addGrayHeadBg();
		addEventChild();
	}
	
	
	/**
	 * Model 9 gives a 120x165 area, models 5 and 2 give 139x185, each scaled by
	 * getBasetX/getBasetY; for any other tableModel both stay 0 and Bitmap.createBitmap throws
	 * IllegalArgumentException, so construction needs one of these three models.
	 */
	private void addEventChild(){
		 
		 eventChild=new BaseChild(mContext);
		 int width=0;
		 int height=0;
		 if(GameControl.tableModel==9){
			 width=BitmapStretchFactory.getBasetX(120);
			 height=BitmapStretchFactory.getBasetY(165);
		 }else if(GameControl.tableModel==5){
			 width=BitmapStretchFactory.getBasetX(139);
			 height=BitmapStretchFactory.getBasetY(185);
		 }else if(GameControl.tableModel==2){
			 width=BitmapStretchFactory.getBasetX(139);
			 height=BitmapStretchFactory.getBasetY(185);
		 }
		 // A new ALPHA_8 bitmap has all pixels transparent, so the child gets a touchable size
		 // without drawing anything visible.
		 Bitmap btm = Bitmap.createBitmap(width, 
					height, Config.ALPHA_8);
			eventChild.setBackground(DrawableFactory.createBitmapDrawable(btm, true,
					ChildObject.SupportType.BOTH));
			addChild(eventChild, 0, 0);
		 
	 }

	/**
	 * 初始化坐下按钮
	 * @title addChildSitDown
	 * @return void
	 */
	private void addChildSitDown() {
		// Both the sit image and its label stay hidden until setHeadImg receives a null bitmap.
		child_sitDown = new BaseChild(mContext,"paper_game_sit.png");
		child_sitDown.hide();
		
		tc_sit=new TextChild(mContext);
		tc_sit.setTextSize(SystemConsts.getDefaultX(32));
		tc_sit.setTextColor(Color.WHITE);
		tc_sit.setText(mContext.getString(R.string.game_sitdown));
		tc_sit.hide();
		
		 // For a tableModel other than 9, 5 or 2 neither child is added, though both are still
		 // created and hidden.
		 if (GameControl.tableModel == 9) {
			 addChild(child_sitDown, SystemConsts.getDefaultX(30),
					 SystemConsts.getDefaultY(28));
			 addChild(tc_sit, SystemConsts.getDefaultX(28),
					 SystemConsts.getDefaultY(116));
		 }else if (GameControl.tableModel == 5) {
			 addChild(child_sitDown, SystemConsts.getDefaultX(38),
					 SystemConsts.getDefaultY(30));
			 addChild(tc_sit, SystemConsts.getDefaultX(36),
					 SystemConsts.getDefaultY(118));
		 } else if (GameControl.tableModel == 2) {
			 addChild(child_sitDown, SystemConsts.getDefaultX(38),
					 SystemConsts.getDefaultY(30));
			 addChild(tc_sit, SystemConsts.getDefaultX(36),
					 SystemConsts.getDefaultY(118));
		 }
	}
	
	/**
	 * Overlay drawn from the same btm_headBg at alpha 125 of 255; it stays hidden until
	 * addGrayFold shows it.
	 */
	private void addGrayHeadBg() {
		child_GrayheadBg = new BaseChild(mContext);
		BitmapDrawable head_Draw = DrawableFactory.createBitmapDrawable(
				btm_headBg, false,ChildObject.SupportType.BOTH);
		head_Draw.setAlpha(125);
		child_GrayheadBg.setBackground(head_Draw);
		addChild(child_GrayheadBg, 0, 0);
		child_GrayheadBg.hide();
	}

	/**
	 * Text size, width, line height and y offset depend on the model; for example model 5 uses
	 * size 24, width 139 and y 152 in getDefault units.
	 */
	private void addSurplusChip() {
		child_surplusChip = new TextChild(mContext);
		child_surplusChip.setTextColor(SystemApplication
				.getCurrentApplication().getResources()
				.getColor(R.color.game_surpluschip));
		child_surplusChip.setCenterInHorizontal(true);
		child_surplusChip.setSingleLine(true);
		if (GameControl.tableModel == 9) {
			child_surplusChip
					.setTextSize(SystemConsts.getDefaultY(22));
			child_surplusChip.setWidth(SystemConsts.getDefaultX(124));
			child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(28));
			
			addChild(child_surplusChip,  0, SystemConsts.getDefaultY(136));
		} else if (GameControl.tableModel == 5) {
			child_surplusChip
					.setTextSize(SystemConsts.getDefaultY(24));
			child_surplusChip.setWidth(SystemConsts.getDefaultX(139));
			child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(32));
			addChild(child_surplusChip,  0, SystemConsts.getDefaultY(152));
		} else if (GameControl.tableModel == 2) {
			child_surplusChip
					.setTextSize(SystemConsts.getDefaultY(24));
			child_surplusChip.setWidth(SystemConsts.getDefaultX(139));
			child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(32));
			addChild(child_surplusChip,  0, SystemConsts.getDefaultY(152));
		}
		// With isNullHeadBtm still true this blanks the text and sets chip to -1 instead of
		// parsing.
		setSurplusChip("");
	}

	private void addNickname() {
		child_nickname = new TextChild(mContext);
		child_nickname.setTextSize(SystemConsts.getDefaultY(22));
		child_nickname.setTextColor(SystemApplication
				.getCurrentApplication().getResources()
				.getColor(R.color.game_nickname));
		child_nickname.setCenterInHorizontal(true);
		child_nickname.setSingleLine(true);
		if (GameControl.tableModel == 9) {
			child_nickname.setWidth(SystemConsts.getDefaultX(124));
			child_nickname.setSingleLineHeight(SystemConsts.getDefaultY(28));
			child_nickname
					.setTextSize(SystemConsts.getDefaultY(22));
		} else if (GameControl.tableModel == 5) {
			child_nickname.setWidth(SystemConsts.getDefaultX(139));
			child_nickname.setSingleLineHeight(SystemConsts.getDefaultY(32));
			child_nickname
					.setTextSize(SystemConsts.getDefaultY(24));
		} else if (GameControl.tableModel == 2) {
			child_nickname.setWidth(SystemConsts.getDefaultX(139));
			child_nickname.setSingleLineHeight(SystemConsts.getDefaultY(32));
			child_nickname
					.setTextSize(SystemConsts.getDefaultY(24));
		}
		// The nickname sits at y 1 in every model; only its width, line height and text size
		// differ.
		addChild(child_nickname,  0, SystemConsts.getDefaultY(1));
		setNickName("");
	}
	
	/**
	 * The avatar child has no background until setHeadImg gets a non-null bitmap.
	 */
	private void addHeadImg() {
		child_headImg = new BaseChild(mContext);
		 if (GameControl.tableModel == 9) {
			 addChild(child_headImg, SystemConsts.getDefaultX(8),
						SystemConsts.getDefaultY(30));
		}else if (GameControl.tableModel == 5) {
			addChild(child_headImg, SystemConsts.getDefaultX(9),
						SystemConsts.getDefaultY(32));
		} else if (GameControl.tableModel == 2) {
			addChild(child_headImg, SystemConsts.getDefaultX(9),
					SystemConsts.getDefaultY(32));
		}
		
	}
	
	/**
	 * The badge child gets its image and visibility only from setHeadMemberImg.
	 */
	private void addHeadMemberTag() {
		child_memberTag = new BaseChild(mContext);
		 if (GameControl.tableModel == 9) {
			 addChild(child_memberTag, SystemConsts.getDefaultX(0),
						SystemConsts.getDefaultY(26));
		}else if (GameControl.tableModel == 5) {
			addChild(child_memberTag, SystemConsts.getDefaultX(0),SystemConsts
					.getDefaultY(28));
		} else if (GameControl.tableModel == 2) {
			addChild(child_memberTag, SystemConsts.getDefaultX(0),
					SystemConsts.getDefaultY(28));
		}
	}

	private void addHeadBg() {
		// Must run first: it creates btm_headBg and btm_mine, which the following lines wrap in
		// drawables.
		initBitmap();
		child_headBg = new BaseChild(mContext);
		BitmapDrawable headDraw = DrawableFactory.createBitmapDrawable(
				btm_headBg, false,ChildObject.SupportType.BOTH);
		// Alpha 120 is the resting look; changeBg(0) restores exactly this drawable setup.
		headDraw.setAlpha(120);
		child_headBg.setBackground(headDraw);
		addChild(child_headBg, 0, 0);
		// The background is the click target that drives onClick.
		child_headBg.setOnClickListener(this);
		//自己
		child_mine=new BaseChild(mContext);
		BitmapDrawable draw_mine=DrawableFactory.createBitmapDrawable(btm_mine,false,ChildObject.SupportType.NO_CHANGE);
		child_mine.setBackground(draw_mine);
		// Shown again only by setHeadImg, when the seat is occupied by the logged-in user.
		child_mine.hide();
		addChild(child_mine,0,0);
	}
	
	/**
	 * btm_mine is loaded from file and stretched to the seat size, 124x165 for model 9 and 139x185
	 * otherwise; the two backgrounds are built with identical arguments except their fill color.
	 * For any other model btm_mine stays unstretched and both backgrounds stay null.
	 */
	private void initBitmap() {
		btm_mine=BitmapFileManager.getBitmap(mContext, "position_mine_bg.png");
		if (GameControl.tableModel == 9) {
			btm_mine=BitmapStretchFactory.getAutoStretchBitmap(btm_mine, 124, 165);
			btm_headBg = GameImgFactory
					.getInstance()
					.getRoundRectPicture(
							null,
							BitmapStretchFactory.getBasetX(124),
							BitmapStretchFactory.getBasetY(165),
							color_2, color_2,
							BitmapStretchFactory.getBasetX(10), 0,
							0xff333333, 0xffffffff).getBitmap();
			btm_headBg1 = GameImgFactory
			.getInstance()
			.getRoundRectPicture(null,
					BitmapStretchFactory.getBasetX(124),
					BitmapStretchFactory.getBasetY(165),
					color1, color1,
					BitmapStretchFactory.getBasetX(10), 0,
					0xff333333, 0xffffffff).getBitmap();
		} else if (GameControl.tableModel == 5) {
			btm_mine=BitmapStretchFactory.getAutoStretchBitmap(btm_mine, 139, 185);
			btm_headBg = GameImgFactory
					.getInstance()
					.getRoundRectPicture(
							null,
							BitmapStretchFactory.getBasetX(139),
							BitmapStretchFactory.getBasetY(185),
							color_2, color_2,
							BitmapStretchFactory.getBasetX(10), 0,
							0xff333333, 0xffffffff).getBitmap();
			btm_headBg1 = GameImgFactory
			.getInstance()
			.getRoundRectPicture(null,
					BitmapStretchFactory.getBasetX(139),
					BitmapStretchFactory.getBasetY(185),
					color1, color1,
					BitmapStretchFactory.getBasetX(10), 0,
					0xff333333, 0xffffffff).getBitmap();
		} else if (GameControl.tableModel == 2) {
			btm_mine=BitmapStretchFactory.getAutoStretchBitmap(btm_mine, 139, 185);
			btm_headBg = GameImgFactory
					.getInstance()
					.getRoundRectPicture(
							null,
							BitmapStretchFactory.getBasetX(139),
							BitmapStretchFactory.getBasetY(185),
							color_2, color_2,
							BitmapStretchFactory.getBasetX(10), 0,
							0xff333333, 0xffffffff).getBitmap();
			btm_headBg1 = GameImgFactory
			.getInstance()
			.getRoundRectPicture(null,
					BitmapStretchFactory.getBasetX(139),
					BitmapStretchFactory.getBasetY(185),
					color1, color1,
					BitmapStretchFactory.getBasetX(10), 0,
					0xff333333, 0xffffffff).getBitmap();
		}
		
	}

	/**
	 * 切换头像底样
	 * @title changeBg
	 * @param type 切换类型
	 * @return void
	 */
	public void changeBg(int type) {
		// type 只处理 0 和 1，其他值直接返回
		BitmapDrawable headDraw = null;
		// Case 0 is the translucent resting background and case 1 swaps in the color1 variant at
		// full opacity.
		switch (type) {
		case 0:
			headDraw = DrawableFactory.createBitmapDrawable(btm_headBg,
					false, ChildObject.SupportType.BOTH);
			headDraw.setAlpha(120);
			break;
		case 1:
			headDraw = DrawableFactory.createBitmapDrawable(btm_headBg1,
					false, ChildObject.SupportType.BOTH);
			headDraw.setAlpha(255);
			break;
		default:
			return;
		}
		child_headBg.setBackground(headDraw);
		// Re-applies the child's current coordinates after the background swap; the position
		// itself does not change.
		child_headBg.updatePosition(child_headBg.getPosition().x,
				child_headBg.getPosition().y);
	}
	/**
	 * 设置灰阶底样
	 * @title addGrayFold
	 * @return void
	 */
	public void addGrayFold() {
		// Shows the overlay only when it is currently hidden, so repeated calls are harmless;
		// removeGrayGameOver mirrors this.
		if (child_GrayheadBg != null && child_GrayheadBg.isHide())
			child_GrayheadBg.show();
	}

	public void removeGrayGameOver() {
		if (child_GrayheadBg != null && !child_GrayheadBg.isHide())
			child_GrayheadBg.hide();
	}
	
	/**
	 * 设置昵称
	 * @title setNickName
	 * @param nickname
	 * @return void
	 */
	public void setNickName(String nickname) {
		// The label uses the game_allin color when the text equals entry 4 or 6 of
		// GameControl.arr_userAction or any hand type in arr_wincardype, and the game_nickname
		// color otherwise.
		LogWawa.i("biys:nickname = " + nickname);

		// 设置颜色
		if (GameControl.arr_userAction[4]
				.equals(nickname)
				|| GameControl.arr_userAction[6]
						.equals(nickname) || isCardType(nickname)) {
			child_nickname.setTextColor(SystemApplication
					.getCurrentApplication().getResources()
					.getColor(R.color.game_allin));
		} else {
			child_nickname.setTextColor(SystemApplication
					.getCurrentApplication().getResources()
					.getColor(R.color.game_nickname));
		}
		// For an empty seat the argument is ignored: both the stored and the displayed nickname
		// become "".
		if(!isNullHeadBtm){
			this.nickname=nickname;
			child_nickname.setText(nickname);
			ChildObject.requestRedraw();
		}else{
			this.nickname="";
			child_nickname.setText("");
			ChildObject.requestRedraw();
		}
	}
	
	/**
	 * Linear scan that stops at the first equal entry; a null argument never matches because
	 * String.equals(null) is false.
	 */
	private boolean isCardType(String str) {
		boolean result = false;
		for (String cardType : GameControl.arr_wincardype) {
			if (cardType.equals(str)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 设置剩余筹码
	 * @title setSurplusChip
	 * @param chip
	 * @return void
	 */
	public void setSurplusChip(String chip) {
		// A null value leaves both the label and the stored chip unchanged.
		if(chip==null){
			LogWawa.i("ReceiveGameMsg--setSurplusChip:chip="+chip);
			return ;
		}
		LogWawa.i("ReceiveGameMsg--setSurplusChip:chip="+chip+";is="+chip.equals("")+";isNullHeadBtm="+isNullHeadBtm);
		// An occupied seat shows the parsed amount formatted by Util.longToString; an empty seat
		// always gets a blank label and chip -1.
		if(!isNullHeadBtm){
			if(!chip.equals("")){
				// Long.parseLong throws NumberFormatException for non-digit text or for values
				// outside long range. For example, "1500" stores
				// 1500.
				this.chip=Long.parseLong(chip);
				child_surplusChip.setText(Util.longToString(this.chip));
			}else{
				child_surplusChip.setText("");
				// Setting -1 keeps getChipValue returning "" for a blank label.
				this.chip=-1;
			}
			ChildObject.requestRedraw();
		}else{
			child_surplusChip.setText("");
			this.chip=-1;
			ChildObject.requestRedraw();
		}
	}

	/**
	 * 往玩家设置筹码总数中加筹码
	 * @title addSurplusChip
	 * @param addedChip
	 *            要加上的筹码数量
	 */
	
	public void addSurplusChip(int addedChip) {
		// Adds to the stored value and reformats it; for example chip 1500 plus addedChip 200
		// shows Util.longToString(1700). An empty seat is blanked instead.
		if(!isNullHeadBtm){
			this.chip+=addedChip;
			child_surplusChip.setText(Util.longToString(this.chip));
			ChildObject.requestRedraw();
		}else{
			child_surplusChip.setText("");
			this.chip=-1;
			ChildObject.requestRedraw();
		}
		
	}

	/**
	 * 减少玩家筹码总数
	 * @title reduceSurplusChip
	 * @param reduceChip
	 *            要减去的筹码数量
	 */
	public void reduceSurplusChip(int reduceChip) {
		// Subtracts and reformats; for example chip 1500 minus reduceChip 200 gives 1300. An empty
		// seat is blanked instead.
		if(!isNullHeadBtm){
			this.chip-=reduceChip;
			child_surplusChip.setText(Util.longToString(this.chip));
			ChildObject.requestRedraw();
		}else{
			child_surplusChip.setText("");
			this.chip=-1;
			ChildObject.requestRedraw();
		}
		
	}

	/**
	 * Tag read through getUserIdTag; changeHeadImg stores either the user id or the icon id here.
	 */
	private int userId;
	/**
	 * 设置玩家头像
	 * @title setHeadImg
	 * @param bitmap
	 * @return void
	 */
	public void setHeadImg(Bitmap bitmap,int userId) {
		// A null bitmap marks the seat empty: the sit prompts appear, eventChild becomes clickable
		// with press feedback, and the avatar hides. Every such call attaches a new
		// MOntouchListener.
		if (bitmap == null){
			isNullHeadBtm=true;
			if(child_sitDown != null)
				child_sitDown.show();
			if(tc_sit != null){
				tc_sit.show();
			}
			eventChild.setClickable(true);
			eventChild.setOnTouchListener(new MOntouchListener());
			child_headImg.hide();
		}else{
			isNullHeadBtm=false;
			if(child_sitDown != null)
				child_sitDown.hide();
		
				if(tc_sit != null){
					tc_sit.hide();
			}
			eventChild.setClickable(false);
			child_headImg.show();
		}
		// Target size is 108x108 for model 9 and 120x120 for models 5 and 2, passed unscaled to
		// getAutoStretchBitmap.
		if(bitmap != null){
			int width=0;
			int height=0;
			if(GameControl.tableModel==9){
				width=108;
				height=108;
			}else if(GameControl.tableModel==5){
				width=120;
				height=120;
			}else if(GameControl.tableModel==2){
				width=120;
				height=120;
			}
			bitmap = BitmapStretchFactory.getAutoStretchBitmap(bitmap,
					width, height);
			// Here isNullHeadBtm is already false because the bitmap is non-null, so the stretched
			// image is always drawn onto a square of side getWidth() filled with the head_game_bg
			// color, and any transparent pixels show that color.
			if(!isNullHeadBtm){
				Bitmap btm = Bitmap.createBitmap(bitmap.getWidth(), 
						bitmap.getWidth(), Config.ARGB_8888);
				Canvas canvas=new Canvas(btm);
				canvas.drawColor(mContext.getResources().getColor(R.color.head_game_bg));
				canvas.drawBitmap(bitmap, 0, 0, null);
				bitmap=btm;
			}
			BitmapDrawable headDraw = DrawableFactory.createBitmapDrawable(
					bitmap, false,ChildObject.SupportType.NO_CHANGE);
			child_headImg.setBackground(headDraw);
		}
		// The mine frame shows only for an occupied seat whose userId argument equals the
		// logged-in user id from DataCenter.
		if(isNullHeadBtm==false && userId==DataCenter.getUD().getValue(UD.INT_USER_ID)){
			child_mine.show();
		}else{
			child_mine.hide();
		}
	}
	
	/**
	 * 设置会员图片
	 * @title setHeadMemberImg
	 * @param serviceCoder
	 * @return void
	 */
	public void setHeadMemberImg(int serviceCoder){
		// A resource id of 0 means no badge, so the tag is hidden; otherwise the resource is
		// decoded, stretched to 68x36 and copied into a fresh ARGB_8888 bitmap before display.
		if(MemberPrivilegeUtil.getHallCrownRId(serviceCoder)!=0){
			int width=68;
			int height=36;
			Bitmap bitmap=BitmapFactory.decodeResource(mContext.getResources(), MemberPrivilegeUtil.getHallCrownRId(serviceCoder));
			bitmap = BitmapStretchFactory.getAutoStretchBitmap(bitmap,
					width, height);
			Bitmap btm = Bitmap.createBitmap(bitmap.getWidth(), 
					bitmap.getHeight(), Config.ARGB_8888);
			Canvas canvas=new Canvas(btm);
			canvas.drawBitmap(bitmap, 0, 0, null);
			bitmap=btm;
			BitmapDrawable head_Draw = DrawableFactory.createBitmapDrawable(
					bitmap, false,ChildObject.SupportType.NO_CHANGE);
			child_memberTag.setBackground(head_Draw);
			child_memberTag.show();
		}else{
			child_memberTag.hide();
		}
		
	}
	
	private void initBitmap_kongwei() {
		// Loads the same sit image that the sit button uses.
		btm_kongwei=BitmapFileManager.getBitmap(mContext, "paper_game_sit.png");
	}

	/**
	 * 切换头像
	 * @title changeHeadImg
	 * @param userId 用户id
	 * @param iconId 头像id
	 * @param iconTs 头像ts
	 * @return void
	 */ 
	public void changeHeadImg(int userId,int iconId,String iconTs) {
		// Clears the previous image so getHeadImg reflects only this lookup; the tag becomes
		// userId when iconId is 101 or 102, and iconId otherwise.
		headBitmap = null;
		if(iconId == 101 || iconId == 102)
		{
			setUserIdTag(userId);
		} else {
			setUserIdTag(iconId);
		}
		// For the logged-in user the cache is read with iconId when that is 101 or 102, and with
		// 102 otherwise; for example iconId 5 reads key 102 first and, if that misses, key 5.
		if (userId == DataCenter.getUD().getValue(UD.INT_USER_ID)) {
			if(iconId == 101 || iconId == 102)
			{
				headBitmap = BitmapCacheUtil.getCacheImage(userId,
						iconId, null);
			} else {
				headBitmap = BitmapCacheUtil.getCacheImage(userId,
						102, null);
			}
			//防止取不到自己头像，但是有iconId情况（防止为0的时候，获取两次cache）
			if(headBitmap == null && iconId != 11 && iconId != 0){
				headBitmap = BitmapCacheUtil.getCacheImage(userId,
						iconId, null);
			}
		} else {
			// For other users the cache is read only when iconId is neither 11 nor 0, and iconTs
			// is passed along.
			if(iconId != 11 && iconId != 0)
			headBitmap = BitmapCacheUtil.getCacheImage(userId,
					iconId, iconTs);
		}
		// Falls back to head_base.png, so the seat is shown as occupied unless that file lookup
		// also returns null.
		if(headBitmap == null){
			headBitmap = BitmapFileManager.getBitmap(SystemApplication
					.getCurrentApplication().getActivity(), "head_base.png");
		}
		setHeadImg(headBitmap,userId);
	}

	/**
	 * 保存玩家id标记
	 * @param tag
	 */
	public void setUserIdTag(int tag) {
		this.userId=tag;
	}

	public int getUserIdTag() {
		return userId;
	}
	
	public String getNickname() {
		return nickname;
	}

	/**
	 * Unlike the label, this returns the plain decimal text, for example chip 1500 gives "1500";
	 * -1 gives "".
	 */
	public String getChipValue()
	{
		return (chip==-1) ? "" : chip+"";
	}

	public void setClientSide(int tag) {
		clientside = tag;
	}

	@Override
	public boolean onClick(ChildObject child) {
		// The loop holds the lock on playerList, so it cannot run at the same time as other code
		// that synchronizes on the same list.
		int side = GameControl.getServerSide(clientside);
		boolean befound = false;
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
				// Only the first player whose position equals the server side is used; it triggers
				// a sound and an info request of type 12 carrying that player's userId.
				if (player.position != side)
					continue;
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
				LogWawa.i("onClick-----player.position"+player.position);
				// 点击头像
				Message_DPInfoReq message_DPInfoReq=new Message_DPInfoReq(12, player.userId, 0, 0, null);
				ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
				befound = true;
				break;
			}
		}
		LogWawa.i("onClick-----befound"+befound);
		LogWawa.i("onClick-----getMyPlayerInfo()="+GameControl.getMyPlayerInfo());
		// The sit path runs only when no player matched the side and the local player's info
		// exists with position 0.
		if(GameControl.getMyPlayerInfo()!=null){
			LogWawa.i("onClick-----getMyPlayerInfo()="+GameControl.getMyPlayerInfo().position);
			if (!befound && GameControl.getMyPlayerInfo() != null
					&& GameControl.getMyPlayerInfo().position == 0) {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
				// 进行坐下
				int leastBi = GameControl.tableInfo.tableDetail.leastBi;
				int minChipIn = 0;
				// minChipIn arrives as text and defaults to 0 when null; Integer.parseInt throws
				// NumberFormatException on non-numeric text.
				if (GameControl.tableInfo.tableDetail.minChipIn != null) {
					minChipIn = Integer
							.parseInt(GameControl.tableInfo.tableDetail.minChipIn);
				}
				final int side_f = side;
				// Builds the type 7 request with table id, room id, the server side and the
				// current bank cash as text; it is handed to checkMyCash instead of being sent
				// directly.
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						ExcuteMsg
								.getInstance()
								.getSendCallback()
								.sendMessage_DPInfoReq(
										new Message_DPInfoReq(
												7,
												GameControl.tableInfo.tableDetail.tableId,
												GameControl.tableInfo.tableDetail.roomId,
												side_f,
												String.valueOf(GameControl.TableInfo
														.myBankCash())));
					}
				};
				// When checkMyCash returns false, TackChipDialog is built and shown through
				// PaperActivity.mainHandler, which runs it on that handler's thread rather than on
				// the calling one.
				if (!GameControl.checkMyCash(leastBi,
						GameControl.TableInfo.myBankCash(), minChipIn, runnable)) {
					// 显示坐下dialog
					PaperActivity.mainHandler.post(new Runnable() {

						@Override
						public void run() {
							TackChipDialog tackChipDialog = TackChipDialog
									.getInstance(SystemApplication
											.getCurrentApplication()
											.getActivity(), 0);
							tackChipDialog.initData(
									GameControl.TableInfo.myBankCash(),
									GameControl.tableInfo.tableDetail.sb,
									GameControl.tableInfo.tableDetail.leastBi,
									GameControl.tableInfo.tableDetail.mostBi,
									GameControl.tableInfo.tableDetail.defaultBi,
									GameControl.tableInfo.tableDetail.roomId,
									GameControl.tableInfo.tableDetail.tableId,
									side_f);
							tackChipDialog.show();
						}
					});
				}
			}
		}
		// Every path returns false, whether a request was sent or not.
		return false;
	}
	
	public Bitmap getHeadImg(){
		return headBitmap;
	}
	
	public boolean  isNullHeadBtm(){
		return isNullHeadBtm;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Undoes changeChipWithKongWei: restores the regular text size and moves the label down by
	 * getDefaultY(10), so the two offsets cancel; nothing happens unless the flag is false.
	 */
	private void changeChipWithChipNum(){
		if(isKongWeiChange==false){
			if (GameControl.tableModel == 9) {
				 child_surplusChip
					.setTextSize(SystemConsts.getDefaultY(22));
				child_surplusChip.setWidth(SystemConsts.getDefaultX(120));
				child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(28));
				child_surplusChip.updatePosition(child_surplusChip.getPosition().x,
						child_surplusChip.getPosition().y + SystemConsts.getDefaultY(10));
			}else if (GameControl.tableModel == 5) {
				child_surplusChip
					.setTextSize(SystemConsts.getDefaultY(24));
				child_surplusChip.setWidth(SystemConsts.getDefaultX(139));
				child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(32));
				child_surplusChip.updatePosition(child_surplusChip.getPosition().x,
						child_surplusChip.getPosition().y + SystemConsts.getDefaultY(10));
			}else if (GameControl.tableModel == 2) {
				child_surplusChip
					.setTextSize(SystemConsts.getDefaultY(24));
				child_surplusChip.setWidth(SystemConsts.getDefaultX(139));
				child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(32));
				child_surplusChip.updatePosition(child_surplusChip.getPosition().x,
						child_surplusChip.getPosition().y + SystemConsts.getDefaultY(10));
			}
			isKongWeiChange=true;
		}
	}

	/**
	 * Enlarges the chip text (26 for model 9, 28 otherwise) and moves the label up by
	 * getDefaultY(10); it runs only while the flag is true, then clears it.
	 */
	private void changeChipWithKongWei(){
		if(isKongWeiChange==true){
		if (GameControl.tableModel == 9) {
			 child_surplusChip
				.setTextSize(SystemConsts.getDefaultY(26));
			child_surplusChip.setWidth(SystemConsts.getDefaultX(120));
			child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(28));
			child_surplusChip.updatePosition(child_surplusChip.getPosition().x,
					child_surplusChip.getPosition().y - SystemConsts.getDefaultY(10));
		}else if (GameControl.tableModel == 5) {
			child_surplusChip
				.setTextSize(SystemConsts.getDefaultY(28));
			child_surplusChip.setWidth(SystemConsts.getDefaultX(139));
			child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(32));
			child_surplusChip.updatePosition(child_surplusChip.getPosition().x,
					child_surplusChip.getPosition().y - SystemConsts.getDefaultY(10));
		}else if (GameControl.tableModel == 2) {
			child_surplusChip
				.setTextSize(SystemConsts.getDefaultY(28));
			child_surplusChip.setWidth(SystemConsts.getDefaultX(139));
			child_surplusChip.setSingleLineHeight(SystemConsts.getDefaultY(32));
			child_surplusChip.updatePosition(child_surplusChip.getPosition().x,
					child_surplusChip.getPosition().y - SystemConsts.getDefaultY(10));
		}
			isKongWeiChange=false;
		}
	}
	
	/**
	 * Press feedback for an empty seat: action 0 dims the background to 60 and the sit image and
	 * label to 120, while actions 1 and 3 restore them to 110 and 255; other actions change
	 * nothing.
	 */
	public class MOntouchListener implements ChildObject.OnTouchListener {
		@Override
		public boolean onTouch(ChildObject.MEvent event, ChildObject child) {
			LogWawa.i("MOntouchListener----"
					+ child.getPosition().x + "y:"
					+ child.getPosition().y);	
			int actionId = event.getAction();
			LogWawa.i("child_sitDown-----actionId:"
					+ actionId);
			// 0：按下；1：抬起；3：取消
			if (actionId == 0) {
				child_headBg.setAlpha(60);
				child_sitDown.setAlpha(120);
				tc_sit.setAlpha(120);
			} else if (actionId == 1) {
				child_headBg.setAlpha(110);
				child_sitDown.setAlpha(255);
				tc_sit.setAlpha(255);
			} else if (actionId == 3) {
				child_headBg.setAlpha(110);
				child_sitDown.setAlpha(255);
				tc_sit.setAlpha(255);
			}
			return false;
		}
	}
}
