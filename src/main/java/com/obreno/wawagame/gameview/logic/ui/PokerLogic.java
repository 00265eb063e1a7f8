/*
 * Drives the card animations of a poker table screen: dealing two hole cards per seated player,
 * flipping cards face up, revealing players' cards at showdown, folding, and laying out up to five
 * community cards. Public entry points such as startDealCard, startCommonCard, startOpentCard and
 * giveUpCard queue a Runnable on GameControl. Animation listeners count finished cards and call
 * GameControl.nextRunnable once the expected total is reached, handing control to the next queued
 * step. Card views are kept in per-table-size arrays for 9, 5 or 2 seats, chosen by
 * GameControl.tableModel and indexed by client side, and seat 0 is treated as the local player's
 * seat. Face-up flips pass through one list guarded by LOCK_OPEN_CARD so they run in turn, and all
 * coordinates are design-space values converted with SystemConsts.getDefaultX/Y.
 */
package com.obreno.wawagame.gameview.logic.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.ChildObject.SupportType;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.drawable.IDrawable;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.BaseChild.BAnimationListener;
import com.obreno.wawagame.gameview.child.BaseChildbox;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.child.PokerChild;
import com.obreno.wawagame.gameview.imgtool.PokerFactoty;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.layer.PokerLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard;
import com.obreno.wawagame.msg.receive.Message_DPOpenCard.OpenCardPlayer;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail.Player;

import java.util.LinkedList;
import java.util.List;

public class PokerLogic {
	private static volatile PokerLogic pokerLogic;
	private PokerLogic() {
		// The Context is the activity current at construction time, and every PokerChild and
		// bitmap this class creates is built with it.
		mContext = SystemApplication.getCurrentApplication().getActivity();
	}
	
	/**
	 * Creates the instance on the first call and returns it on later calls until removeIntance
	 * clears it.
	 */
	public static PokerLogic getIntance(){
		if (pokerLogic == null) {
			pokerLogic = new PokerLogic();
		}
		return pokerLogic;
	}

	/**
	 * Drops the reference so the next getIntance builds a fresh instance. The card arrays, flip
	 * queue and counters of the old instance are not carried over.
	 */
	public static void removeIntance() {
		pokerLogic = null;
	}

	private Context mContext;
	/**
	 * Set by startDealCard's runnable to two cards per seat that has cards; checkDealAnimEnd
	 * compares dealCardnum_count against it.
	 */
	private int dealCardnum;					//发牌数量
	private int dealCardnum_count;					//发牌动画完成数量
	/**
	 * Number of non-null cards in the current community batch, set per batch by the runnable that
	 * startCommonCard queues.
	 */
	private int dealCommonCardnum;					//发公共牌数量
	private int dealCommonCardnum_count;				//公共牌动画完成数量
	/**
	 * Design-space point where every dealt card starts its flight and where folded cards are sent
	 * back to.
	 */
	private int[] startDealCardPoint = new int[]{600, 180};		//开始发牌的位置
	/**
	 * One row per client side: the {x, y} of the first card, then the {x, y} of the second card.
	 * Row 0 is overwritten from endDealCardPoint0 when the local player's cards are unknown.
	 */
	private int[][] endDealCardPoint9 = new int[][]{{683, 465, 725, 460}, {286, 494, 303, 489}, {173, 428, 190, 423},
			{195, 216, 212, 211}, {302, 94, 319, 89}, {948, 111, 965, 106}, {1033, 215, 1050, 210},
			{1047, 429, 1064, 424}, {988, 502, 1005, 497}};		//发牌结束后的位置
	private int[][] endDealCardPoint5 = new int[][]{{690, 462, 732, 457}, {173, 428, 190, 423}, {195, 216, 212, 211},
			{1037, 216, 1054, 211}, {1050, 428, 1067, 423}};		//发牌结束后的位置
	private int[][] endDealCardPoint2 = new int[][]{{1145, 295, 1187, 290}, {190, 285, 207, 280}};		//发牌结束后的位置
	/**
	 * Seat-0 rows used when the local player's cards are not known: row 0 for the 9-seat table,
	 * row 1 for the 5-seat table and row 2 for the 2-seat table. setOtherCard reads the same rows
	 * for seat 0.
	 */
	private int[][] endDealCardPoint0 = new int[][]{{694, 493, 711, 488}, {696, 496, 713, 491}, {1145, 285, 1162, 280}};		//发牌我的牌结束后的位置
	/**
	 * Slots for community cards 0 to 4 from left to right, spaced 106 design units apart on one
	 * line.
	 */
	private int[][] commonCardPoint = new int[][]{{385, 248}, {491, 248}, {597, 248}, {703, 248}, {809, 248}};		//公共牌的位置
	private PokerChild[] child_pokerCommon = new PokerChild[5];		//公共牌
	
	/**
	 * Hand card views indexed by [client side][card]. A null first card means the seat has no
	 * cards, which getHadcard relies on.
	 */
	private PokerChild[][] child_poker9 = new PokerChild[9][2];		//9人桌手牌
	private PokerChild[][] child_poker5 = new PokerChild[5][2];		//5人桌手牌
	private PokerChild[][] child_poker2 = new PokerChild[2][2];		//2人桌手牌
	/**
	 * The {x, y} of the first shown card for each client side. The second card sits a fixed space
	 * to the right, which showHoldCard or startOpenCardUser chooses.
	 */
	private int[][] openCardPoint9 = new int[][]{{581, 461}, {316, 461}, {77, 393}, {89, 175}, {321, 51}, {838, 51}, {1069, 175},
			{1079, 393}, {881, 461}};		//亮牌的位置
	private int[][] openCardPoint5 = new int[][]{{576, 452}, {62, 378}, {81, 148}, {1072, 149}, {1086, 378}};		//亮牌的位置
	private int[][] openCardPoint2 = new int[][]{{1028, 260}, {80, 258}};		//亮牌的位置
	
	/**
	 * Showdown card views per seat, filled by showHoldCard and read by getMaxPokerchilds and the
	 * hide and show methods.
	 */
	private PokerChild[][] child_openPoker9 = new PokerChild[9][2];		//9人桌亮牌
	private PokerChild[][] child_openPoker5 = new PokerChild[5][2];		//5人桌亮牌
	private PokerChild[][] child_openPoker2 = new PokerChild[2][2];		//2人桌亮牌
	
	/**
	 * Guards list_opCardMsg. Except for the UserOpenCard tags, an entry stays at the head until
	 * its flip ends, so a new entry starts at once only when the list was empty.
	 */
	private Object LOCK_OPEN_CARD = new Object();
	private List<OpentCardMsg> list_opCardMsg = new LinkedList<OpentCardMsg>();
	/**
	 * Applied after the flip to the local player's first and second face-up cards, turning each
	 * about its top-left position.
	 */
	private float myCardDegress0 = -10;				//我的牌的角度
	private float myCardDegress1 = 5;				//我的牌的角度
	
	/**
	 * Only the first card of a face-down pair gets this tilt; the second card is left unrotated.
	 */
	private float otherCardDegress0 = -15;				//其他玩家牌的角度
	/**
	 * The local player's two cards from the latest deal, or null when they are unknown. pokerAnim
	 * reads it to decide whether seat-0 cards flip when they arrive.
	 */
	private BPoker[] bPoker;
	/**
	 * Seat flags from the latest deal call; only the dealing thread's log output reads them.
	 */
	private boolean[] hadcard;
	
	/**
	 * The two cards shown by startOpenCardUser tilt by minus and plus this many degrees about
	 * their centres.
	 */
	private int userOpenCardDegress = 10;
	/**
	 * Shared listener for every dealt card's move. onEnd branches on the card's tag. Seat-0 cards
	 * flip face up when bPoker is known and are counted after the flip in openCardEndEvent, and
	 * every other dealt card is counted here at once. Each dealt card therefore reaches
	 * checkDealAnimEnd exactly once.
	 */
	private BAnimationListener pokerAnim = new BAnimationListener() {
		
		@Override
		public void onStep(BaseChild child) {
		}
		
		@Override
		public void onStart(BaseChild child) {
			LogWawa.i("ReceiveGameMsg--pokerAnim.onStart");
			DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/fa_pai.ogg");
		}
		
		@Override
		public void onEnd(BaseChild child) {
			LogWawa.i("ReceiveGameMsg--pokerAnim.onEnd");
			// Locks the listener itself, so cards whose moves end together are handled one at a
			// time.
			synchronized (pokerAnim) {
				LogWawa.i("ReceiveGameMsg--pokerAnim.onEnd1");
				// The card gets an explicit small back, so the first half of the flip shows a back
				// before the face is swapped in.
				Bitmap pokerbg_btm = PokerFactoty.getPokerBtm(mContext, PokerFactoty.Pokermodel.SMALL);
				BitmapDrawable drawablebg = DrawableFactory.createBitmapDrawable(pokerbg_btm, true, SupportType.NO_CHANGE);
				PokerChild pokerchild = (PokerChild) child;
				LogWawa.i("ReceiveGameMsg--child.getTag=" + child.getTag());
				if (child.getTag() == TagAnimPokerCard.MyHold0) {
					LogWawa.i("ReceiveGameMsg--MyHold0");
					if (bPoker != null) {
						pokerchild.setBackground(drawablebg);
						pokerchild.setPokerModel(PokerFactoty.Pokermodel.SMALL);
						pokerchild.setBPoker(bPoker[0]);
						// false puts the alias draw filter on the face drawable. This card is
						// counted toward the deal only after its flip ends.
						opentCard(pokerchild, false);
					}else {
						// An unknown own first card is tilted like an opponent's first card and
						// counted at once.
						child.setAbslRotateCenter(child.getPosition().x, child.getPosition().y, true);
						child.rotate(otherCardDegress0);
						checkDealAnimEnd();
					}
				}else if (child.getTag() == TagAnimPokerCard.MyHold1) {
					LogWawa.i("ReceiveGameMsg--MyHold1");
					if (bPoker != null) {
						pokerchild.setBackground(drawablebg);
						pokerchild.setPokerModel(PokerFactoty.Pokermodel.SMALL);
						pokerchild.setBPoker(bPoker[1]);
						opentCard(pokerchild, false);
					}else {
						checkDealAnimEnd();
					}
				}else if(child.getTag() == TagAnimPokerCard.OtherHold0){
					LogWawa.i("ReceiveGameMsg--OtherHold0");
					// Rotates about the point the card was moved to, its top-left position.
					child.setAbslRotateCenter(child.getPosition().x, child.getPosition().y, true);
					child.rotate(otherCardDegress0);
					checkDealAnimEnd();
					
				}else if(child.getTag() == TagAnimPokerCard.OtherHold1){
					LogWawa.i("ReceiveGameMsg--OtherHold1");
					// The second opponent card keeps no tilt, the same pose that setOtherCard
					// gives.
					checkDealAnimEnd();
				}else if(child.getTag() == TagAnimPokerCard.Common){
				}
			}
		}

		
	};
	
	/**
	 * Queues the deal as one GameControl runnable. The runnable sets the target to two cards per
	 * true flag, so {true,false,true,true,false} gives 6. It then resets the finished count and
	 * builds and animates the cards, and the last finished card's checkDealAnimEnd calls
	 * nextRunnable. hadcard holds one flag per seat of the current table, and bPoker holds the
	 * local player's two cards or null.
	 */
	public void startDealCard(final int startside, final boolean[] hadcard, final BPoker[] bPoker){
		
		GameControl.getIntance().addRunnable(new Runnable() {
			
			@Override
			public void run() {
				int cardnum = 0;
				for (boolean h : hadcard) {
					if (h) {
						cardnum += 2;
					}
				}
				PokerLogic.this.dealCardnum = cardnum;
				PokerLogic.this.dealCardnum_count = 0;
				LogWawa.i("runnable.size-ReceivetGameMsg-startDealCard:dealCardnum="+dealCardnum);
				startDealCard_ui(startside, hadcard, bPoker);
			}
		});
	}
	
	
	

	/**
	 * Creates hidden card views at the deal origin for each flagged seat, picks the end positions
	 * for the table size and hands everything to the threaded animator. The new array becomes the
	 * table's hand-card array, so later lookups by seat find these views.
	 */
	private void startDealCard_ui(int startside, boolean[] hadcard, BPoker[] bPoker) {
		this.hadcard = hadcard;
		this.bPoker = bPoker;
		
		PokerChild[][] child_poker = new PokerChild[GameControl.tableModel][2];
		int[][] endDealCardPoint = null;
		LogWawa.i("ReceiveGameMsg--hadcard=" + hadcard+";bPoker="+bPoker + ";startside="+startside);
		if (hadcard!=null) {
			for (int i = 0; i < hadcard.length; i++) {
				LogWawa.i("ReceiveGameMsg--hadcard="+hadcard[i]);
			}
		}
		if (bPoker!=null) {
			for (int i = 0; i < bPoker.length; i++) {
				LogWawa.i("ReceiveGameMsg--bPoker="+bPoker[i]);
			}
		}
		
		// A flag array whose length differs from the seat count makes the method return before any
		// card is created.
		if(hadcard != null && hadcard.length != GameControl.tableModel){
			return;
		}
		
		PokerChild[][] child_poker_f = child_poker;
		for (int c = 0; c < GameControl.tableModel; c++) {
			if (hadcard[c]) {
				
				child_poker_f[c][0] = new PokerChild(mContext);
				child_poker_f[c][0].hide();
				// Each card is added hidden at the deal origin; startDealCard shows it just before
				// its own flight.
				PokerLayer.getIntance().getHandCardBox().addChild_unSubmit(child_poker_f[c][0], SystemConsts.getDefaultX(startDealCardPoint[0]), SystemConsts.getDefaultY(startDealCardPoint[1]));
				
				child_poker_f[c][1] = new PokerChild(mContext);
				PokerLayer.getIntance().getHandCardBox().addChild_unSubmit(child_poker_f[c][1], SystemConsts.getDefaultX(startDealCardPoint[0]), SystemConsts.getDefaultY(startDealCardPoint[1]));
				child_poker_f[c][1].hide();
			}
		}
		// When the own cards are unknown, the seat-0 end points are replaced with this table's
		// endDealCardPoint0 row. The change is written into the shared array, so setMyHoldCard and
		// later deals read the replaced values.
		if (bPoker == null) {
			if (GameControl.tableModel == 9) {
				endDealCardPoint9[0][0] = endDealCardPoint0[0][0];
				endDealCardPoint9[0][1] = endDealCardPoint0[0][1];
				endDealCardPoint9[0][2] = endDealCardPoint0[0][2];
				endDealCardPoint9[0][3] = endDealCardPoint0[0][3];
			}else if (GameControl.tableModel == 5) {
				endDealCardPoint5[0][0] = endDealCardPoint0[1][0];
				endDealCardPoint5[0][1] = endDealCardPoint0[1][1];
				endDealCardPoint5[0][2] = endDealCardPoint0[1][2];
				endDealCardPoint5[0][3] = endDealCardPoint0[1][3];
			}else if (GameControl.tableModel == 2) {
				endDealCardPoint2[0][0] = endDealCardPoint0[2][0];
				endDealCardPoint2[0][1] = endDealCardPoint0[2][1];
				endDealCardPoint2[0][2] = endDealCardPoint0[2][2];
				endDealCardPoint2[0][3] = endDealCardPoint0[2][3];
			}
		}
		if (GameControl.tableModel == 9) {
			// clone copies only the outer array, so the stored table array shares its seat rows
			// and card views with child_poker.
			child_poker9 = child_poker.clone();
			endDealCardPoint = endDealCardPoint9;
		}else if (GameControl.tableModel == 5) {
			child_poker5 = child_poker.clone();
			endDealCardPoint = endDealCardPoint5;
		}else if (GameControl.tableModel == 2) {
			child_poker2 = child_poker.clone();
			endDealCardPoint = endDealCardPoint2;
		}
		startDealCard(startside, child_poker, endDealCardPoint);
		
	}
	
	
	/**
	 * Animates on a new thread: first each seat's first card in seat order from startside, then
	 * each seat's second card. On a 9-seat table with startside 3 the order is 3,4,5,6,7,8,0,1,2,
	 * and it runs twice. Each move lasts 200 and the thread sleeps 180 ms between cards, so
	 * flights overlap slightly. continue skips the sleep, so a seat with no cards adds no pause.
	 */
	private void startDealCard(final int startside, final PokerChild[][] child_poker, final int[][] endDealCardPoint) {
		LogWawa.i("ReceiveGameMsg--hadcard=" + hadcard+";bPoker="+bPoker + ";startside="+startside);
		if (child_poker!=null) {
			for (int i = 0; i < child_poker.length; i++) {
				LogWawa.i("ReceiveGameMsg--child_poker0=" + child_poker[i][0]+"child_poker1="+child_poker[i][1]);
			}
		}
		new Thread(new Runnable() {		
			public void run() {
				for (int i = 0; i < 2; i++) {
					for (int k = 0; k < GameControl.tableModel; k++) {
						
						int j = (startside + k) % GameControl.tableModel;
						if (child_poker[j][i] == null) {
							LogWawa.i("ReceiveGameMsg--child_poker["+j+"]["+i+"]为空");
							continue;
						}
						// The tag decides what pokerAnim does when the move ends, and only seat 0
						// gets the MyHold tags.
						if (i == 0) {
							if (j != 0) {
								child_poker[j][i].setTag(TagAnimPokerCard.OtherHold0);
								child_poker[j][i].show();
								LogWawa.i("ReceiveGameMsg--child_poker[j][i]="+child_poker[j][i]+";pokerAnim="+pokerAnim+";endDealCardPoint="+endDealCardPoint);
								child_poker[j][i].moveTo1(
										SystemConsts.getDefaultX(startDealCardPoint[0]), 
										SystemConsts.getDefaultY(startDealCardPoint[1]), 
										SystemConsts.getDefaultX(endDealCardPoint[j][0]), 
										SystemConsts.getDefaultY(endDealCardPoint[j][1]), 
										200, pokerAnim);
								
							}else {
								child_poker[j][i].setTag(TagAnimPokerCard.MyHold0);
								child_poker[j][i].show();
								child_poker[j][i].moveTo1(
										SystemConsts.getDefaultX(startDealCardPoint[0]), 
										SystemConsts.getDefaultY(startDealCardPoint[1]), 
										SystemConsts.getDefaultX(endDealCardPoint[j][0]), 
										SystemConsts.getDefaultY(endDealCardPoint[j][1]), 
										200, pokerAnim);
							}
							
						}else if (i == 1) {
							// Second cards fly to the {x, y} pair stored at indexes 2 and 3 of the
							// seat row.
							if (j != 0) {
								
								child_poker[j][i].setTag(TagAnimPokerCard.OtherHold1);
								child_poker[j][i].show();
								child_poker[j][i].moveTo1(
										SystemConsts.getDefaultX(startDealCardPoint[0]), 
										SystemConsts.getDefaultY(startDealCardPoint[1]), 
										SystemConsts.getDefaultX(endDealCardPoint[j][2]), 
										SystemConsts.getDefaultY(endDealCardPoint[j][3]), 
										200, pokerAnim);
								
							}else {
								
								child_poker[j][i].setTag(TagAnimPokerCard.MyHold1);
								child_poker[j][i].show();
								child_poker[j][i].moveTo1(
										SystemConsts.getDefaultX(startDealCardPoint[0]), 
										SystemConsts.getDefaultY(startDealCardPoint[1]), 
										SystemConsts.getDefaultX(endDealCardPoint[j][2]), 
										SystemConsts.getDefaultY(endDealCardPoint[j][3]), 
										200, pokerAnim);
								
							}
							
						}
						try {
							Thread.sleep(180);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
		
	}
	
	
	/**
	 * Builds the face bitmap for the child's BPoker in its current model and enqueues a flip to
	 * it, so the child must already carry a BPoker. notDrawFilter true leaves the drawable without
	 * ALIAS_DrawFilter. Community cards pass true, and hand and shown cards pass false.
	 */
	public void opentCard(final PokerChild pokerChild, boolean notDrawFilter){
		final Bitmap poker_btm = PokerFactoty.getPokerBtm(mContext, pokerChild.getBPoker().getPokerNum(), pokerChild.getBPoker().getPokerColor(), pokerChild.getPokerModel());
		final BitmapDrawable drawable = DrawableFactory.createBitmapDrawable(poker_btm, true, SupportType.NO_CHANGE);
		if (!notDrawFilter) {
			drawable.setDrawFilter(IDrawable.ALIAS_DrawFilter);
		}
		OpentCardMsg opentCardMsg = new OpentCardMsg(pokerChild, drawable);
		opentCardAnim(opentCardMsg);
	}
	
	// 翻牌动画按队列依次执行
	private void opentCardAnim(OpentCardMsg opentCardMsg) {
		synchronized (LOCK_OPEN_CARD) {
			// The new entry starts at once only when it is the sole entry. Otherwise the flip at
			// the head of the list starts it when that flip is done.
			list_opCardMsg.add(opentCardMsg);
			if (list_opCardMsg.size() == 1) {
				opentCardMsg = list_opCardMsg.get(0);
				opentCardAnim(opentCardMsg.pokerChild, opentCardMsg.drawable);
			}
		}
		
	}

	/**
	 * Flips one card in two halves of 100 each: the width shrinks to nothing, the face drawable
	 * replaces the background, and the width grows back. While scaling, onStep shifts x by half
	 * the lost width to keep the card centred. For example, an 80-wide card at x 300 that is 40
	 * wide mid-flip is drawn at x 320.
	 */
	private void opentCardAnim(final BaseChild child, final IDrawable drawable){
		LogWawa.i("qzr:pokerlogic opentCardAnim......");
		synchronized (LOCK_OPEN_CARD) {
			// UserOpenCard entries leave the queue as soon as they start and start the next entry
			// at once, so both cards from startOpenCardUser flip together instead of in turn.
			if (child.getTag() == TagAnimPokerCard.UserOpenCard0 ||
					child.getTag() == TagAnimPokerCard.UserOpenCard1) {
				list_opCardMsg.remove(0);
				if (list_opCardMsg.size() > 0) {
					OpentCardMsg nextMsg = list_opCardMsg.get(0);
					opentCardAnim(nextMsg.pokerChild, nextMsg.drawable);
				}
			}
		}
		// Captured before scaling, so both halves recentre against the full-width layout and onEnd
		// can restore it exactly.
		final int intPosX = child.getPosition().x;
		final int intPosY = child.getPosition().y;
		final int intWidth= child.getWidth();
		
		BaseChild.BAnimationListener moveEndListener = new BAnimationListener() {
			
			@Override
			public void onStep(BaseChild animChild) {
				child.updatePosition(intPosX + (intWidth - child.getWidth())/2, intPosY);
			}
			
			@Override
			public void onStart(BaseChild animChild) {
				
			}
			
			@Override
			public void onEnd(BaseChild animChild) {
				child.updatePosition(intPosX, intPosY);
				// Runs the tag-specific end work, either the tilt and deal count or the community
				// count, before releasing the queue.
				openCardEndEvent(animChild);
				synchronized (LOCK_OPEN_CARD) {
					// Entries without a UserOpenCard tag leave the queue only here, after the
					// second half ends, which keeps their flips strictly one after another.
					if (child.getTag() != TagAnimPokerCard.UserOpenCard0 &&
							child.getTag() != TagAnimPokerCard.UserOpenCard1) {
						list_opCardMsg.remove(0);
						if (list_opCardMsg.size() > 0) {
							OpentCardMsg opentCardMsg = list_opCardMsg.get(0);
							opentCardAnim(opentCardMsg.pokerChild, opentCardMsg.drawable);
						}
					}
				}
			}
		};
		
		BaseChild.BAnimationListener scaleListener = new BAnimationListener() {

			@Override
			public void onStart(BaseChild animChild) {
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/fan_chu_gong_gong_pai.ogg");
			}
			
			@Override
			public void onStep(BaseChild animChild) {
				child.updatePosition(intPosX + (intWidth - child.getWidth())/2, intPosY);
			}
			
			@Override
			public void onEnd(BaseChild animChild) {
				drawable.scale(0, 0);
				child.setBackground(drawable);
				// The second half reuses moveEndListener for recentring on each step and for
				// releasing the queue at the end.
				child.scaleTo1(0, 1, 1, 1, 100, moveEndListener);
			}
		};
		
		child.scaleTo1(1, 1, 0, 1, 100, scaleListener);
	}
	
	/**
	 * Called after every flip. Own hand cards get their resting tilt about the top-left corner and
	 * count toward the deal. Community cards count toward their batch. startOpenCardUser's cards
	 * tilt by -10 and +10 about their centres and also count toward the deal total.
	 */
	protected void openCardEndEvent(BaseChild child) {
		
		if (child.getTag() == TagAnimPokerCard.MyHold0) {
			child.setAbslRotateCenter(child.getPosition().x, child.getPosition().y, true);
			child.rotate(myCardDegress0);
			checkDealAnimEnd();
		}else if (child.getTag() == TagAnimPokerCard.MyHold1) {
			child.setAbslRotateCenter(child.getPosition().x, child.getPosition().y, true);
			child.rotate(myCardDegress1);
			checkDealAnimEnd();
		}else if (child.getTag() == TagAnimPokerCard.Common) {
			
				checkCommonCardAnimEnd();
			
		}else if (child.getTag() == TagAnimPokerCard.UserOpenCard0) {
			child.setAbslRotateCenter(child.getPosition().x+child.getWidth()/2, 
						child.getPosition().y+child.getHeight()/2, true);
			child.rotate(-userOpenCardDegress);
			checkDealAnimEnd();
		}else if (child.getTag() == TagAnimPokerCard.UserOpenCard1) {
				child.setAbslRotateCenter(child.getPosition().x+child.getWidth()/2, 
						child.getPosition().y+child.getHeight()/2, true);
				child.rotate(userOpenCardDegress);
				checkDealAnimEnd();
		}
		
	}

	/**
	 * Advances the GameControl queue only when the count exactly equals dealCardnum, so increments
	 * past that total do not advance it again.
	 */
	private void checkDealAnimEnd() {
		dealCardnum_count++;
		LogWawa.i("ReceiveGameMsg--runnable.size--dealCardnum_count="+dealCardnum_count+";dealCardnum="+dealCardnum);
		if(dealCardnum_count == dealCardnum){
			GameControl.getIntance().nextRunnable();
		}
	}
	/**
	 * After the last card of a batch flips, the calling thread is held for 500 ms before the queue
	 * advances, which leaves a pause between community batches.
	 */
	private void checkCommonCardAnimEnd() {
		dealCommonCardnum_count++;
		LogWawa.i("ReceiveGameMsg--runnable.size--dealCommonCardnum_count="+dealCommonCardnum_count+";dealCommonCardnum="+dealCommonCardnum);
		if(dealCommonCardnum_count == dealCommonCardnum){
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			GameControl.getIntance().nextRunnable();
		}
	}
	
	/**
	 * Places the local player's two known cards face up at seat 0 with no deal animation and
	 * records them in seat row 0, replacing what was there. Anything other than a two-element
	 * array is ignored. The resting tilts are applied on the draw thread after the views are
	 * added.
	 */
	public void setMyHoldCard(BPoker[] pokers){
		if (pokers != null && pokers.length == 2) {
			final PokerChild pokerchild0 = new PokerChild(mContext, pokers[0].getPokerNum(), pokers[0].getPokerColor(), PokerFactoty.Pokermodel.SMALL);
			final PokerChild pokerchild1 = new PokerChild(mContext, pokers[1].getPokerNum(), pokers[1].getPokerColor(), PokerFactoty.Pokermodel.SMALL);
			
			int[] cardpoint = null;
			if (GameControl.tableModel == 9) {
				// Reads the seat-0 end points, which startDealCard_ui may have replaced with the
				// endDealCardPoint0 row.
				cardpoint = endDealCardPoint9[0];
				child_poker9[0][0] = pokerchild0;
				child_poker9[0][1] = pokerchild1;
			}else if (GameControl.tableModel == 5) {
				cardpoint = endDealCardPoint5[0];
				child_poker5[0][0] = pokerchild0;
				child_poker5[0][1] = pokerchild1;
			}else if (GameControl.tableModel == 2) {
				cardpoint = endDealCardPoint2[0];
				child_poker2[0][0] = pokerchild0;
				child_poker2[0][1] = pokerchild1;
			}
			BaseChildbox handCardBox = PokerLayer.getIntance().getHandCardBox();
			if (handCardBox != null) {
				handCardBox.addChild(pokerchild0, SystemConsts.getDefaultX(cardpoint[0]), SystemConsts.getDefaultY(cardpoint[1]));
				handCardBox.addChild(pokerchild1, SystemConsts.getDefaultX(cardpoint[2]), SystemConsts.getDefaultY(cardpoint[3]));
				
			}
			ChildObject.submitToDrawThread(new Runnable() {
				
				@Override
				public void run() {
					pokerchild0.setAbslRotateCenter(pokerchild0.getPosition().x, pokerchild0.getPosition().y, true);
					pokerchild0.rotate(myCardDegress0);
					pokerchild1.setAbslRotateCenter(pokerchild1.getPosition().x, pokerchild1.getPosition().y, true);
					pokerchild1.rotate(myCardDegress1);
				}
			});
		}
	}
	
	/**
	 * Reveals one user's cards from an open-card message. Each message player found at the table
	 * has their seat's hand and shown cards removed on the draw thread. The hole cards and seat of
	 * the last match, in table order, then go to startOpenCardUser. Nothing is shown when no
	 * player matches or when that hole card array does not hold exactly two bytes.
	 */
	public void startOpentCard_user(Message_DPOpenCard message_DPOpenCard){
		final byte[] holeCard[] = {null};
		final int[] clientside = {0};
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			List<Player> playerList = GameControl.tableInfo.tableDetail.playerList;
			List<OpenCardPlayer> openCardPlayerList = message_DPOpenCard.openCardPlayerList;
			for (Player player : playerList) {
				for (OpenCardPlayer opencardPlayer : openCardPlayerList) {
					if (player.userId == opencardPlayer.userId) {
						holeCard[0] = opencardPlayer.holeCard;
						clientside[0] = GameControl.getClientSide(player.position);
						final PokerChild[] hpc = getHandPokerChild(clientside[0]);
						final PokerChild[] opc = getOpenPokerChild(clientside[0]);
						final PokerChild[] handChilds = hpc;
						final PokerChild[] openChilds = opc;
						ChildObject.submitToDrawThread(new Runnable() {
							@Override
							public void run() {
								// A pair is removed only when both of its cards exist.
								if (handChilds != null && handChilds[0] != null && handChilds[1] != null) {
									PokerLayer.getIntance().getHandCardBox().removeOneChild(handChilds[0]);
									PokerLayer.getIntance().getHandCardBox().removeOneChild(handChilds[1]);
								}
								if (openChilds != null && openChilds[0] != null && openChilds[1] != null) {
									PokerLayer.getIntance().getOpenCardBox().removeOneChild(openChilds[0]);
									PokerLayer.getIntance().getOpenCardBox().removeOneChild(openChilds[1]);
								}
							}
						});
					}
				}
			}
		}
		if (holeCard[0] != null && holeCard[0].length == 2) {
			final BPoker bps[] = new BPoker[2];
			bps[0] = new BPoker(holeCard[0][0]);
			bps[1] = new BPoker(holeCard[0][1]);
			startOpenCardUser(clientside[0], bps);
		}
	}
	
	/**
	 * Creates two small views for the given cards at the seat's shown-card point, the second one
	 * space to the right: 35 on 9-seat tables and 50 on 5- and 2-seat tables. It then flips both.
	 * These views are not recorded in the child_openPoker arrays. Any other table size places them
	 * at the origin with no spacing.
	 */
	public void startOpenCardUser(final int clientside, final BPoker bps[]) {
		if (bps != null && bps.length == 2 && bps[0] != null && bps[1] != null) {
			final int firstX,firstY;
			int space = 0;
			switch (GameControl.tableModel) {
			case 9:
				firstX = openCardPoint9[clientside][0];
				firstY = openCardPoint9[clientside][1];
				space = 35;
				break;
			case 5:
				firstX = openCardPoint5[clientside][0];
				firstY = openCardPoint5[clientside][1];
				space = 50;
				break;
			case 2:
				firstX = openCardPoint2[clientside][0];
				firstY = openCardPoint2[clientside][1];
				space = 50;
				break;
			default:
				firstX = 0;
				firstY = 0;
				break;
			}
			final PokerChild pokerchilds[] = new PokerChild[2];
			for (int i = 0; i < 2; i++) {
				PokerChild pokerchild = new PokerChild(mContext, PokerFactoty.Pokermodel.SMALL);
				pokerchild.setBPoker(bps[i]);
				if (i == 0) {
					pokerchild.setTag(TagAnimPokerCard.UserOpenCard0);
					pokerchilds[0] = pokerchild;
				}else {
					pokerchild.setTag(TagAnimPokerCard.UserOpenCard1);
					pokerchilds[1] = pokerchild;
				}
			}
			final int firstX_f = firstX;
			final int firstY_f = firstY;
			final int space_f = space;
			
			ChildObject.submitToDrawThread(new Runnable() {
				
				@Override
				public void run() {
					PokerLayer.getIntance().getOpenCardBox().addChild_unSubmit(pokerchilds[0], SystemConsts.getDefaultX(firstX_f), SystemConsts.getDefaultY(firstY_f));
					PokerLayer.getIntance().getOpenCardBox().addChild_unSubmit(pokerchilds[1], SystemConsts.getDefaultX(firstX_f+space_f), SystemConsts.getDefaultY(firstY_f));
				}
			});
			
			ChildObject.submitToDrawThread(new Runnable() {
				
				@Override
				public void run() {
					LogWawa.i("qzr:pokerlogic user open card....");
					opentCard(pokerchilds[0], false);
					opentCard(pokerchilds[1], false);
				}
			});
		}
	}
	
	/**
	 * Returns the live seat row of shown cards for the current table rather than a copy, so writes
	 * to it change the stored state.
	 */
	private PokerChild[] getOpenPokerChild(final int clientside) {
		PokerChild[][] pcs = null;
		if (GameControl.tableModel == 9) {
			pcs = child_openPoker9;
		}else if (GameControl.tableModel == 5) {
			pcs = child_openPoker5;
		}else if (GameControl.tableModel == 2) {
			pcs = child_openPoker2;
		}
		return pcs[clientside];
	}
	
	/**
	 * The same lookup as getOpenPokerChild(int), done over the hand-card arrays.
	 */
	private PokerChild[] getHandPokerChild(final int clientside) {
		PokerChild[][] pcs = null;
		if (GameControl.tableModel == 9) {
			pcs = child_poker9;
		}else if (GameControl.tableModel == 5) {
			pcs = child_poker5;
		}else if (GameControl.tableModel == 2) {
			pcs = child_poker2;
		}
		return pcs[clientside];
	}

	/**
	 * Showdown step. Collects the seat and two cards of each message player seated at the table.
	 * When the local player is not among them, it adds one more entry for the local seat from the
	 * cards already on its hand views. A queued runnable then clears every hand card, drops the
	 * card-type hint and slides each pair apart at its shown-card point. The queue advances once
	 * message.count slides have ended, and a count of zero or less does nothing.
	 */
	public void startOpentCard(final Message_DPOpenCard message_DPOpenCard){
		LogWawa.i("ReceiveGameMsg--OpenCard-message_DPOpenCard.count="+message_DPOpenCard.count);
		if (message_DPOpenCard.count > 0) {
			boolean hasMine = false;
			List<OpenCardPlayer> openCardPlayerList = message_DPOpenCard.openCardPlayerList;
			for (OpenCardPlayer openCardPlayer : openCardPlayerList) {
				if (openCardPlayer.userId == GameControl.TableInfo.myUserID) {
					hasMine = true;
					break;
				}
			}
			LogWawa.i("ReceiveGameMsg--hasMine="+hasMine);
			int count = 0;
			if (hasMine) {
				count = message_DPOpenCard.count;
			}else {
				// Adds one slot for the local player's own cards; a count of 2 without the local
				// player gives arrays of length 3.
				count = message_DPOpenCard.count+1;
			}
			LogWawa.i("ReceiveGameMsg--count="+count+"message_DPOpenCard.count="+message_DPOpenCard.count);
			final int[] clientside = new int[count];
			final BPoker[][] pokers = new BPoker[count][2];
			int index = 0;
			for (OpenCardPlayer openCardPlayer : openCardPlayerList) {
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					List<Player> playerList = GameControl.tableInfo.tableDetail.playerList;
					for (Player player : playerList) {
						// index moves only on a match, so message players not seated here leave
						// trailing slots with side 0 and null cards, which showHoldCard skips.
						if (player.userId == openCardPlayer.userId) {
							pokers[index][0] = new BPoker(openCardPlayer.holeCard[0]);
							pokers[index][1] = new BPoker(openCardPlayer.holeCard[1]);
							clientside[index] = GameControl.getClientSide(player.position);
							LogWawa.i("ReceiveGameMsg--OpenCard-clientside["+index+"]="+clientside[index]+";myServerPosition="+GameControl.TableInfo.myServerPosition);
							index++;
						}
					}
				}
			}
			if (!hasMine && GameControl.getMyPlayerInfo() != null) {
				clientside[index] = GameControl.getClientSide(GameControl.getMyPlayerInfo().position);
				PokerChild[] pc = null;
				if (GameControl.tableModel == 9) {
					// Seat row 0 holds the local player's hand views, and their BPokers become the
					// revealed cards.
					pc = child_poker9[0];
				}else if (GameControl.tableModel == 5) {
					pc = child_poker5[0];
				}else if (GameControl.tableModel == 2) {
					pc = child_poker2[0];
				}
				if (pc != null && pc[0] != null && pc[1]!=null) {
					BPoker[] pokers1 = {pc[0].getBPoker(), pc[1].getBPoker()};
					// If these views carry no BPoker, the entry holds nulls and showHoldCard skips
					// it.
					pokers[index] = pokers1;
					
					if (pc[0].getBPoker()!=null&&pc[1].getBPoker()!=null) {
						LogWawa.i("ReceiveGameMsg--pc[0].color="+pc[0].getBPoker().getPokerColor()+";pc[1].color="+pc[1].getBPoker().getPokerColor());
						LogWawa.i("ReceiveGameMsg--pc[0].num="+pc[0].getBPoker().getPokerNum()+";pc[1].num="+pc[1].getBPoker().getPokerNum());
					}else {
						LogWawa.i("ReceiveGameMsg--pc[0].poker="+pc[0].getBPoker()+";pc[1].poker="+pc[1].getBPoker());
					}
				}else {
					LogWawa.i("ReceiveGameMsg--pc="+pc);
				}
			}else {
				LogWawa.i("ReceiveGameMsg--hasMine="+hasMine+";myInfo="+GameControl.getMyPlayerInfo());
			}
			
			// The snapshot is taken now, before the runnable runs, so the views removed are those
			// present when the message arrived.
			final PokerChild[] pcs_f = getIntance().getAllHandPokerChild();
			GameControl.getIntance().addRunnable(new Runnable() {
				
				@Override
				public void run() {
					// One listener is shared by every pair, so its count field totals the finished
					// slides across all seats. The appended local entry is not part of the
					// message.count target.
					AnimationListener listener = new AnimationListener() {
						private int count;
						@Override
						public void onStep() {
							
						}
						
						@Override
						public void onStart() {
						}
						
						@Override
						public void onEnd() {
							count++;
							LogWawa.i("ReceiveGameMsg--OpenCard-count="+count+";message_DPOpenCard.count="+message_DPOpenCard.count);
							if (count == message_DPOpenCard.count) {
								LogWawa.i("ReceiveGameMsg--OpenCard-==================nextRunnable-count:"+count);
								GameControl.getIntance().nextRunnable();
							}
						}
					};
					LogWawa.i("ReceiveGameMsg--OpenCard-clientside.length="+clientside.length);
					getIntance().removePokerChilds(pcs_f);
					HelpLayer.getIntance().removeMineCardType();
					for (int i = 0; i < clientside.length; i++) {
						getIntance().showHoldCard(clientside[i], pokers[i], listener);
					}
				}
			});
			
		}else {
			return;
		}
		
	}
	
	/**
	 * Shows one seat's two cards. Both views start stacked at the seat's shown-card point, and the
	 * second slides 35 to the right over 500 while l receives the slide's events. The views
	 * replace the seat's entry in the shown-card array. Null or incomplete pokers return before
	 * anything is added and before l hears anything.
	 */
	public void showHoldCard(final int side, BPoker[] pokers, final AnimationListener l){
		LogWawa.i("ReceiveGameMsg--OpenCard-pokers="+pokers+";side="+side);
		if (pokers != null) {
			LogWawa.i("ReceiveGameMsg--OpenCard-pokers[0]="+pokers[0]+";pokers[1]="+pokers[1]);
		}else {
			return;
		}
		if (pokers[0] == null || pokers[1] == null) {
			return;
		}
		final PokerChild child_poker0 = new PokerChild(mContext, pokers[0]);
		final PokerChild child_poker1 = new PokerChild(mContext, pokers[1]);
		
		final int firstX,firstY;
		int space = 0;
		switch (GameControl.tableModel) {
		case 9:
			firstX = openCardPoint9[side][0];
			firstY = openCardPoint9[side][1];
			space = 35;
			child_openPoker9[side][0] = child_poker0;
			child_openPoker9[side][1] = child_poker1;
			break;
		case 5:
			firstX = openCardPoint5[side][0];
			firstY = openCardPoint5[side][1];
			space = 35;
			child_openPoker5[side][0] = child_poker0;
			child_openPoker5[side][1] = child_poker1;
			break;
		case 2:
			firstX = openCardPoint2[side][0];
			firstY = openCardPoint2[side][1];
			space = 35;
			child_openPoker2[side][0] = child_poker0;
			child_openPoker2[side][1] = child_poker1;
			break;
		default:
			firstX = 0;
			firstY = 0;
			break;
		}
		
		PokerLayer.getIntance().getOpenCardBox().addChild_unSubmit(child_poker0, SystemConsts.getDefaultX(firstX), SystemConsts.getDefaultY(firstY));
		PokerLayer.getIntance().getOpenCardBox().addChild_unSubmit(child_poker1, SystemConsts.getDefaultX(firstX), SystemConsts.getDefaultY(firstY));
		final PokerChild child_poker = child_poker1;
		final int firstX1 = firstX;
		final int firstY1 = firstY;
		final int space1 = space;
		DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/tan_pai.ogg");
		child_poker.moveTo(SystemConsts.getDefaultX(firstX1+space1), SystemConsts.getDefaultY(firstY1), 500, l);
	}
	
	/**
	 * Hides the community cards already placed and leaves empty slots untouched.
	 */
	public void hideCommonCard(){
		for (PokerChild pc : child_pokerCommon) {
			if (pc != null) {
				pc.hide();
			}
		}
	}
	
	public void showCommonCard(){
		for (PokerChild pc : child_pokerCommon) {
			if (pc != null) {
				pc.show();
			}
		}
	}
	
	/**
	 * Removes every hand card view for the current table size and resets its array to empty seats.
	 * Community and shown cards stay in place.
	 */
	public void removeAllCard(){
		if (GameControl.tableModel == 9) {
			for (PokerChild[] pc : child_poker9) {
				if (pc[0]!=null) {
					removePoker(pc[0]);
				}
				if (pc[1]!=null) {
					removePoker(pc[1]);
				}
			}
			child_poker9 = new PokerChild[9][2];
		}else if (GameControl.tableModel == 5) {
			for (PokerChild[] pc : child_poker5) {
				if (pc[0]!=null) {
					removePoker(pc[0]);
				}
				if (pc[1]!=null) {
					removePoker(pc[1]);
				}
			}
			child_poker5 = new PokerChild[5][2];
		}else if (GameControl.tableModel == 2) {
			for (PokerChild[] pc : child_poker2) {
				if (pc[0]!=null) {
					removePoker(pc[0]);
				}
				if (pc[1]!=null) {
					removePoker(pc[1]);
				}
			}
			child_poker2 = new PokerChild[2][2];
		}
		HelpLayer.getIntance().removeMineCardType();
		
	}

	// 非绘制线程时交给绘制线程删除
	private void removePoker(PokerChild pc) {
		if (!GameControl.checkIsDrawThread()) {
			PokerLayer.getIntance().getHandCardBox().removeChildInDThread(pc);
		}else {
			PokerLayer.getIntance().getHandCardBox().removeOneChild(pc);
		}
	}
	
	/**
	 * Removes each given view from the hand-card box, and removePoker picks the thread for each
	 * one.
	 */
	public void removePokerChilds(PokerChild[] pcs) {
		for (PokerChild pc : pcs) {
			removePoker(pc);
		}
	}
	
	/**
	 * Places a pair of cardless views at a seat's resting spot with no animation and records them
	 * in that seat's row. Seat 0 uses this table's endDealCardPoint0 row instead of the table's
	 * own row. Only the first card gets the -15 tilt, matching the resting pose after a deal.
	 */
	public void setOtherCard(int clientside){
			
			final PokerChild pokerchild0 = new PokerChild(mContext);
			final PokerChild pokerchild1 = new PokerChild(mContext);
			int[] cardpoint = null;
			if (GameControl.tableModel == 9) {
				if (clientside != 0) {
					cardpoint = endDealCardPoint9[clientside];
				}else {
					cardpoint = endDealCardPoint0[0];
				}
				child_poker9[clientside][0] = pokerchild0;
				child_poker9[clientside][1] = pokerchild1;
			}else if (GameControl.tableModel == 5) {
				if (clientside != 0) {
					cardpoint = endDealCardPoint5[clientside];
				}else {
					cardpoint = endDealCardPoint0[1];
				}
				child_poker5[clientside][0] = pokerchild0;
				child_poker5[clientside][1] = pokerchild1;
			}else if (GameControl.tableModel == 2) {
				if (clientside != 0) {
					cardpoint = endDealCardPoint2[clientside];
				}else {
					cardpoint = endDealCardPoint0[2];
				}
				child_poker2[clientside][0] = pokerchild0;
				child_poker2[clientside][1] = pokerchild1;
			}
			BaseChildbox box = PokerLayer.getIntance().getHandCardBox();
			if (box != null) {
				box.addChild(pokerchild0, SystemConsts.getDefaultX(cardpoint[0]), SystemConsts.getDefaultY(cardpoint[1]));
				box.addChild(pokerchild1, SystemConsts.getDefaultX(cardpoint[2]), SystemConsts.getDefaultY(cardpoint[3]));
			}
			ChildObject.submitToDrawThread(new Runnable() {
				
				@Override
				public void run() {
					pokerchild0.setAbslRotateCenter(pokerchild0.getPosition().x, pokerchild0.getPosition().y, true);
					pokerchild0.rotate(otherCardDegress0);
				}
			});
	}
	
	
	/**
	 * Places big face-up community cards at once in slots 0 onward, with no flip and no queue
	 * step. child_pokerCommon is overwritten from slot 0 whatever it held before.
	 */
	public void setCommonCard(BPoker[] pokers){
		if (pokers != null) {
			PokerChild[] pokerChilds = new PokerChild[pokers.length];
			for (int i = 0; i < pokerChilds.length; i++) {
				pokerChilds[i] = new PokerChild(mContext,pokers[i].getPokerNum(),pokers[i].getPokerColor(),  PokerFactoty.Pokermodel.BIG);
				PokerLayer.getIntance().getCommonCardBox().addChild(pokerChilds[i], SystemConsts.getDefaultX(commonCardPoint[i][0]), SystemConsts.getDefaultY(commonCardPoint[i][1]));;
				child_pokerCommon[i] = pokerChilds[i];
			}
		}
	}
	
	/**
	 * Splits new community cards into batches by the first empty slot and queues one runnable per
	 * batch. From empty slots, 3 cards make one batch and 5 make batches of 3, 1 and 1. From slot
	 * 3, 1 card makes one batch and 2 make 1 and 1. From slot 4, everything is one batch, and any
	 * other combination queues nothing. When all five slots are filled, startPoint stays 0.
	 */
	public void startCommonCard(final BPoker[] pokers1){
		if (pokers1 == null || pokers1.length == 0) {
			return;
		}
		
		int startPoint = 0;
		for (int i = 0; i < 5; i++) {
			if (child_pokerCommon[i] == null) {
				startPoint = i;
				break;
			}
		}
		BPoker[][] pokers2 = null;
		if (startPoint == 0) {
			switch (pokers1.length) {
			case 3:
				pokers2 = new BPoker[][]{pokers1};
				break;
			case 5:
				pokers2 = new BPoker[3][];
				pokers2[0] = new BPoker[3];
				pokers2[1] = new BPoker[1];
				pokers2[2] = new BPoker[1];
				
				pokers2[0][0] = pokers1[0];
				pokers2[0][1] = pokers1[1];
				pokers2[0][2] = pokers1[2];
				pokers2[1][0] = pokers1[3];
				pokers2[2][0] = pokers1[4];
				break;

			default:
				break;
			}
		}else if (startPoint == 3) {
			switch (pokers1.length) {
			case 1:
				pokers2 = new BPoker[][]{pokers1};
				break;
			case 2:
				pokers2 = new BPoker[2][1];
				pokers2[0][0] = pokers1[0];
				pokers2[1][0] = pokers1[1];
				break;
			default:
				break;
			}
			
		}else if (startPoint == 4) {
			pokers2 = new BPoker[][]{pokers1};
		}
		
		if (pokers2!=null) {
			for (BPoker[] pokers : pokers2) {
				final BPoker[] pokers_f = pokers;
				GameControl.getIntance().addRunnable(new Runnable() {
					
					@Override
					public void run() {
						int cardnum = 0;
						for (BPoker bp : pokers_f) {
							if (bp != null) {
								cardnum++;
							}
						}
						PokerLogic.this.dealCommonCardnum = cardnum;
						PokerLogic.this.dealCommonCardnum_count = 0;
						startCommonCard_ui(pokers_f);
					}
				});
			}
		}
		
	}
	
	/**
	 * Recomputes the first empty slot at run time, so queued batches fill successive slots: with 5
	 * cards from empty, the batches land in slots 0-2, then 3, then 4. Each card gets a big back,
	 * the Common tag and its BPoker. Its flip is submitted to the draw thread without the alias
	 * filter.
	 */
	private void startCommonCard_ui(BPoker[] pokers) {
		if (pokers != null) {
			PlayerLayer.getIntance().hideRedBlink();
			PokerChild[] pokerChilds = new PokerChild[pokers.length];
			int startPoint = 0;
			for (int i = 0; i < 5; i++) {
				if (child_pokerCommon[i] == null) {
					startPoint = i;
					break;
				}
			}
			for (int i = 0; i < pokers.length; i++) {
				Bitmap pokerbg_btm = PokerFactoty.getPokerBtm(mContext, PokerFactoty.Pokermodel.BIG);
				BitmapDrawable drawablebg = DrawableFactory.createBitmapDrawable(pokerbg_btm, true, SupportType.NO_CHANGE);
				pokerChilds[i] = new PokerChild(mContext);
				pokerChilds[i].setBackground(drawablebg);
				pokerChilds[i].setPokerModel(PokerFactoty.Pokermodel.BIG);
				pokerChilds[i].setBPoker(pokers[i]);
				pokerChilds[i].setTag(TagAnimPokerCard.Common);
				// An error while placing one card, such as a slot past 4, is logged and the loop
				// goes on to the next card.
				try {
					PokerLayer.getIntance().getCommonCardBox().addChild(pokerChilds[i], SystemConsts.getDefaultX(commonCardPoint[startPoint+i][0]), SystemConsts.getDefaultY(commonCardPoint[startPoint+i][1]));
					child_pokerCommon[startPoint+i] = pokerChilds[i];
					final PokerChild pc = pokerChilds[i];
					ChildObject.submitToDrawThread(new Runnable() {
						
						@Override
						public void run() {
							opentCard(pc, true);
						}
					});
				} catch (Exception ex) {
					LogWawa.i("qzr:PokerLogic.startCommonCard_ui  " + ex.getMessage());
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Folds a player: greys their head, then queues a runnable that animates their cards. The
	 * local player's cards, unless isRemoveMyCard is set, stay in place under a cover and the
	 * queue advances at once. Otherwise the cards fly back to the deal origin while fading out,
	 * are removed, and the queue advances when the second card's move ends. In that case the seat
	 * row is emptied immediately, so later lookups see no cards.
	 */
	public synchronized void giveUpCard(final Player player, boolean isRemoveMyCard){
		if (player != null) {
			// isRemoveMyCard sends the local player's fold down the fly-away path and also clears
			// the card-type hint.
			final boolean isMine = 
					player.userId == DataCenter.getUD().getValue(UD.INT_USER_ID) && !isRemoveMyCard;
			if (player.userId == DataCenter.getUD().getValue(UD.INT_USER_ID) && isRemoveMyCard) {
				HelpLayer.getIntance().removeMineCardType();
			}
			int clientside = GameControl.getClientSide(player.position);
			Headchild[] headChilds = PlayerLayer.getIntance().getHeadChild();
			headChilds[clientside].addGrayFold();
			PokerChild[] cp_s = null;
			if (GameControl.tableModel == 9) {
				cp_s = child_poker9[clientside];
				if (!isMine) {
					child_poker9[clientside] = new PokerChild[2];
				}
			}else if (GameControl.tableModel == 5) {
				cp_s = child_poker5[clientside];
				if (!isMine) {
					child_poker5[clientside] = new PokerChild[2];
				}
			}else if (GameControl.tableModel == 2) {
				cp_s = child_poker2[clientside];
				if (!isMine) {
					child_poker2[clientside] = new PokerChild[2];
				}
			}
			final PokerChild[] cp = cp_s;
			final boolean isMine_f = isMine;
			final boolean isPlaySound;
			LogWawa.i("stakeStatus="+player.stakeStatus);
			// No fold sound plays for stake status 4 or 0, and the sound also plays only when the
			// language is Chinese.
			if (player.stakeStatus == 4 || player.stakeStatus == 0) {
				isPlaySound = false;
			}else {
				isPlaySound = true;
			}
			
			GameControl.getIntance().addRunnable(new Runnable() {
				
				@Override
				public void run() {
					// cp is the row captured before clearing, so the runnable still reaches the
					// views even though the seat row was replaced.
					if (cp != null) {
						if (isMine_f) {
							if (cp[0] != null) {
								if (isPlaySound && LanguageSettingUtil.isChinese(mContext)) {
									DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).playFold(player.gender);
								}
								cp[0].addCover();
							}
							if (cp[1] != null) {
								cp[1].addCover();
							}
							GameControl.getIntance().nextRunnable();
						}else {
							if (cp[0] != null) {
								BAnimationListener foldListener = new BAnimationListener() {
									
									@Override
									public void onStart(BaseChild child) {
										if (isPlaySound && LanguageSettingUtil.isChinese(mContext)) {
											DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).playFold(player.gender);
										}
									}
									
									@Override
									public void onStep(BaseChild child) {
									}
									
									@Override
									public void onEnd(BaseChild child) {
										LogWawa.i("ReceiveGameMsg--弃牌动画结束");
										PokerLayer.getIntance().getHandCardBox().removeChildInDThread(child);
									}
									
								};
								// The first card's move starts the fold sound, and only the second
								// card's move end advances the queue.
								cp[0].moveTo1(SystemConsts.getDefaultX(PokerLogic.this.startDealCardPoint[0]), SystemConsts.getDefaultY(PokerLogic.this.startDealCardPoint[1]), 500,foldListener);
								cp[0].alphaTo(255, 0, 500, null);
							}
							if (cp[1] != null) {
								BAnimationListener foldEndListener = new BAnimationListener() {
									
									@Override
									public void onStart(BaseChild child) {
									}
									
									@Override
									public void onStep(BaseChild child) {
									}
									
									@Override
									public void onEnd(BaseChild child) {
										LogWawa.i("ReceiveGameMsg--弃牌动画结束");
										PokerLayer.getIntance().getHandCardBox().removeChildInDThread(child);
										GameControl.getIntance().nextRunnable();
									}
									
								};
								// The second card keeps its offset from the first: if it sits 42
								// right and 5 above, it targets (642, 175) before conversion.
								int x = cp[0].getPosition().x,y = cp[0].getPosition().y;
				        		int x1 = cp[1].getPosition().x,y1 = cp[1].getPosition().y;
								cp[1].moveTo1(SystemConsts.getDefaultX(PokerLogic.this.startDealCardPoint[0]+(x1-x)), 
												SystemConsts.getDefaultY(startDealCardPoint[1]+(y1-y)), 500, foldEndListener);
								cp[1].alphaTo(255, 0, 500, null);
							}else {
								GameControl.getIntance().nextRunnable();
							}
						}
					}else {
						GameControl.getIntance().nextRunnable();
					}
				}
			});
			
		}
	}

	/**
	 * Rebuilds seat flags from the current table's hand array, true where a first-card view
	 * exists. Returns null for other table sizes.
	 */
	public boolean[] getHadcard() {
		boolean[] hadcard = null;
		if (GameControl.tableModel == 9) {
			hadcard = new boolean[child_poker9.length];
			for (int i = 0; i < hadcard.length; i++) {
				if (child_poker9[i][0] != null) {
					hadcard[i] = true;
				}
			}
		}else if (GameControl.tableModel == 5) {
			hadcard = new boolean[child_poker5.length];
			for (int i = 0; i < hadcard.length; i++) {
				if (child_poker5[i][0] != null) {
					hadcard[i] = true;
				}
			}
		}else if (GameControl.tableModel == 2) {
			hadcard = new boolean[child_poker2.length];
			for (int i = 0; i < hadcard.length; i++) {
				if (child_poker2[i][0] != null) {
					hadcard[i] = true;
				}
			}
		}
		
		return hadcard;
	}
	
	// 在亮牌和公共牌中找出组成最大牌型的5张牌，找不全时返回null
	protected PokerChild[] getMaxPokerchilds(final byte[] pockets, final int clientside) {
		PokerChild[] pokerchilds = new PokerChild[5];
		PokerChild[] child_openPoker = null;
		int validNum = 0;
		if (GameControl.tableModel == 9) {
			child_openPoker = child_openPoker9[clientside];
		}else if (GameControl.tableModel == 5) {
			child_openPoker = child_openPoker5[clientside];
		}else if (GameControl.tableModel == 2) {
			child_openPoker = child_openPoker2[clientside];
		}
		if (child_openPoker != null && child_openPoker[0] != null && child_openPoker[1] != null) {
			
			// Each byte is matched by number and colour against the seat's first shown card, then
			// its second, then the community cards, and the first hit wins. Matches fill the first
			// empty of the five slots, and once all are full further matches find no slot and are
			// not counted.
			for (byte hc : pockets) {
				BPoker bp = new BPoker(hc);
				if (bp.getPokerNum() == child_openPoker[0].getBPoker().getPokerNum() && bp.getPokerColor() == child_openPoker[0].getBPoker().getPokerColor()) {
					for (int i = 0; i < pokerchilds.length; i++) {
						if (pokerchilds[i] == null) {
							pokerchilds[i] = child_openPoker[0];
							validNum++;
							break;
						}
					}
					
					
				}else if (bp.getPokerNum() == child_openPoker[1].getBPoker().getPokerNum() && bp.getPokerColor() == child_openPoker[1].getBPoker().getPokerColor()) {
					for (int i = 0; i < pokerchilds.length; i++) {
						if (pokerchilds[i] == null) {
							pokerchilds[i] = child_openPoker[1];
							validNum++;
							break;
						}
					}
					
				}else {
					for (PokerChild pc : child_pokerCommon) {
						if (pc!=null) {
							if (bp.getPokerNum() == pc.getBPoker().getPokerNum() && bp.getPokerColor() == pc.getBPoker().getPokerColor()) {
								for (int i = 0; i < pokerchilds.length; i++) {
									if (pokerchilds[i] == null) {
										pokerchilds[i] = pc;
										validNum++;
										break;
									}
								}
								break;
							}
						}
					}
				}
			}
		}
		// Exactly five matches are needed; fewer, or missing shown cards, give null.
		if (validNum != 5) {
			pokerchilds = null;
		}
		return pokerchilds;
	}
	
	/**
	 * Returns the live array, so callers see and can change the stored cards.
	 */
	public PokerChild[] getChild_pokerCommon() {
		return child_pokerCommon;
	}
	
	public PokerChild[][] getChild_openPoker9() {
		return child_openPoker9;
	}
	
	public PokerChild[][] getChild_openPoker5() {
		return child_openPoker5;
	}
	public PokerChild[][] getChild_openPoker2() {
		return child_openPoker2;
	}
	/**
	 * Flattens seat rows into one array with seat i at 2i and 2i+1, so seat 3 lands at 6 and 7.
	 * Empty seats leave null slots, and other table sizes give null.
	 */
	public PokerChild[] getAllHandPokerChild(){
		PokerChild[] pcs = null;
		if (GameControl.tableModel == 9) {
			pcs = new PokerChild[18];
			for (int i = 0; i < child_poker9.length; i++) {
				pcs[i*2] = child_poker9[i][0];
				pcs[i*2+1] = child_poker9[i][1];
			}
		}else if (GameControl.tableModel == 5) {
			pcs = new PokerChild[10];
			for (int i = 0; i < child_poker5.length; i++) {
				pcs[i*2] = child_poker5[i][0];
				pcs[i*2+1] = child_poker5[i][1];
			}
		}else if (GameControl.tableModel == 2) {
			pcs = new PokerChild[4];
			for (int i = 0; i < child_poker2.length; i++) {
				pcs[i*2] = child_poker2[i][0];
				pcs[i*2+1] = child_poker2[i][1];
			}
		}
		
		return pcs;
	}
	
	/**
	 * Hides the shown pair on each seat where both cards exist.
	 */
	public void hideOpenCard() {
		PokerChild[][] child_openPoker = null;
		if (GameControl.tableModel == 9) {
			child_openPoker = child_openPoker9;
		}else if (GameControl.tableModel == 5) {
			child_openPoker = child_openPoker5;
		}else if (GameControl.tableModel == 2) {
			child_openPoker = child_openPoker2;
		}
		if (child_openPoker != null) {
			for (int i = 0; i < GameControl.tableModel; i++) {
				if (child_openPoker[i][0] != null && child_openPoker[i][1] != null) {
					child_openPoker[i][0].hide();
					child_openPoker[i][1].hide();
				}
			}
		}
	}
	
	/**
	 * Hides one seat's shown pair if both of its cards exist.
	 */
	public void hideOpenCard(int clientside) {
		PokerChild[][] child_openPoker = null;
		if (GameControl.tableModel == 9) {
			child_openPoker = child_openPoker9;
		}else if (GameControl.tableModel == 5) {
			child_openPoker = child_openPoker5;
		}else if (GameControl.tableModel == 2) {
			child_openPoker = child_openPoker2;
		}
		if (child_openPoker != null && child_openPoker[clientside][0] != null && child_openPoker[clientside][1] != null) {
			child_openPoker[clientside][0].hide();
			child_openPoker[clientside][1].hide();
		}
	}
	/**
	 * Shows again the pair on each seat where both shown cards exist.
	 */
	public void showOpenCard() {
		PokerChild[][] child_openPoker = null;
		if (GameControl.tableModel == 9) {
			child_openPoker = child_openPoker9;
		}else if (GameControl.tableModel == 5) {
			child_openPoker = child_openPoker5;
		}else if (GameControl.tableModel == 2) {
			child_openPoker = child_openPoker2;
		}
		if (child_openPoker != null) {
			for (int i = 0; i < GameControl.tableModel; i++) {
				if (child_openPoker[i][0] != null && child_openPoker[i][1] != null) {
					child_openPoker[i][0].show();
					child_openPoker[i][1].show();
				}
			}
		}
	}
	
	/**
	 * One queued flip: the card to flip and the face drawable it ends with.
	 */
	private class OpentCardMsg{
		private PokerChild pokerChild;
		private BitmapDrawable drawable;
		private OpentCardMsg(PokerChild pokerChild, BitmapDrawable drawable) {
			super();
			this.pokerChild = pokerChild;
			this.drawable = drawable;
		}
	}
	
	/**
	 * 返回当前桌型亮牌的副本
	 */
	public PokerChild[][] getOpenPokerChild() {
		// Synchronised on this, the same monitor as setOpenPokerChild and giveUpCard. The rows are
		// new arrays but hold the same PokerChild objects.
		synchronized (this) {
			
			PokerChild[][] pokerchild = null;
			if (GameControl.tableModel == 9) {
				pokerchild = new PokerChild[9][2];
				for (int i = 0; i < pokerchild.length; i++) {
					pokerchild[i][0] = child_openPoker9[i][0];
					pokerchild[i][1] = child_openPoker9[i][1];
				}
			}else if (GameControl.tableModel == 5) {
				pokerchild = new PokerChild[5][2];
				for (int i = 0; i < pokerchild.length; i++) {
					pokerchild[i][0] = child_openPoker5[i][0];
					pokerchild[i][1] = child_openPoker5[i][1];
				}
			}else if (GameControl.tableModel == 2) {
				pokerchild = new PokerChild[2][2];
				for (int i = 0; i < pokerchild.length; i++) {
					pokerchild[i][0] = child_openPoker2[i][0];
					pokerchild[i][1] = child_openPoker2[i][1];
				}
			}
			return pokerchild;
		}
	}
	/**
	 * Stores the given array itself as the table's shown-card array; indexing elsewhere in the
	 * class expects one row per seat.
	 */
	public void setOpenPokerChild(PokerChild[][] pokerchilds) {
		synchronized (this) {
			if (GameControl.tableModel == 9) {
				child_openPoker9 = pokerchilds;
			}else if (GameControl.tableModel == 5) {
				child_openPoker5 = pokerchilds;
			}else if (GameControl.tableModel == 2) {
				child_openPoker2 = pokerchilds;
			}
		}
	}
	
	/**
	 * Rotates shown cards to new seats: the pair at seat i moves to (i + gapPosition) %
	 * tableModel. On 9 seats with gap 2, seat 8 goes to 0 and seat 0 to 2. Only the array changes;
	 * this method moves no views on screen.
	 */
	public void changPokerChild(final int gapPosition) {
		PokerChild[][] hcs = getOpenPokerChild();
		PokerChild[][] newHcs = new PokerChild[hcs.length][2];
		for (int i = 0; i < hcs.length; i++) {
			int point = (i + gapPosition) % GameControl.tableModel;
			newHcs[point][0] = hcs[i][0];
			newHcs[point][1] = hcs[i][1];
		}
		setOpenPokerChild(newHcs);
	}
	
	/**
	 * Tags set on cards before they animate; the move and flip end handlers branch on them.
	 */
	private enum TagAnimPokerCard {
		Common,
		MyHold0,
		MyHold1,
		OtherHold0,
		OtherHold1,
		UserOpenCard0,
		UserOpenCard1
	}
}
