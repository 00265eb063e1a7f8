/*
 * Runs the fourth page of the new-player guide as a timed chain. Each step does its UI work and
 * posts the next one on the control's handler, so the steps always run in the same order. The
 * steps set the pot, deal three common cards, show a hand type and relabel seats 1 and 2. Then
 * they show the player's operation bar with an arrow and a tip. Exit stays blocked until that
 * prompt appears, and the tap callback clears the prompts and opens the fifth page.
 */
package com.gallania.texaspoker.guide;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.layer.BaseLayer;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;

public class GuideSceneLayer04 extends BaseLayer {
	/**
	 * Set once in the constructor; every step reaches the handler and the shared guide layer
	 * through it.
	 */
	private IGuideControl control = null;

	public GuideSceneLayer04(IGuideControl control) {
		super();
		this.control = control;
		this.control.getGuidePublicLayer().updatePage(4);
		// Exit is off while the animated steps run and is turned on only in showSelfOperator,
		// while the page waits for the tap.
		this.control.setExitFlag(false);

		// Worked timing from construction: 500 + 800 + 1200 + 1200 + 1200 = 4900 ms before the
		// operation bar appears.
		this.control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getChip();
			}
		}, 500);
	}

	/**
	 * 获得筹码底池
	 */
	private void getChip() {
		String[] pot = { "12" };
		ChipLogic.getIntance().changeChipPool(pot);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPublicPoker();
			}
		}, 800);
	}

	private void showPublicPoker() {
		BPoker[] bPokers = new BPoker[] { new BPoker(4, 2),
				new BPoker(10, 2), new BPoker(7, 1) };
		PokerLogic.getIntance().startCommonCard(bPokers);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				HelpLayer.getIntance().showPokerType(
						GameControl.arr_cardype[8]);
				passPlayer01();
			}
		}, 1200);
	}

	private void passPlayer01() {
		control.getGuidePublicLayer().updateSide(1);
		try {
			PlayerLayer.getIntance().getHeadChild(1)
					.setNickName(GameControl.arr_operate[4]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called directly with no wait; passPlayer02 does its own 1200 ms wait before switching to
		// seat 2.
		passPlayer02();
	}

	private void passPlayer02() {
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				control.getGuidePublicLayer().updateSide(2);
				try {
					PlayerLayer.getIntance().getHeadChild(2)
							.setNickName(GameControl.arr_operate[4]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showSelfOperator();
			}
		}, 1200);
	}

	private void showSelfOperator() {
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				control.getGuidePublicLayer().updateSide(0);
				OperateLogic.getIntance().show(4, 0, 4, 8);
				control.getGuidePublicLayer().showArrow();
				control.getGuidePublicLayer().updateText(
						SystemApplication.getCurrentApplication().getString(
								R.string.newplayer_guide_tips_four),
						SystemConsts.getDefaultY(90));
				control.setExitFlag(true);
				control.getGuidePublicLayer().showScreenPoint();
				control.getGuidePublicLayer().setOnCallBack(new WawaCallBack() {

					@Override
					public void onCall() {
						// Exit, arrow, buttons and screen point are all cleared before
						// openGuideScene05, so none of this page's prompts stay up on the next
						// page.
						control.setExitFlag(false);
						control.getGuidePublicLayer().hideArrow();
						OperateLogic.getIntance().hide();
						control.getGuidePublicLayer().hideScreenPoint();
						control.openGuideScene05();
					}
				});

			}
		}, 1200);
	}

}
