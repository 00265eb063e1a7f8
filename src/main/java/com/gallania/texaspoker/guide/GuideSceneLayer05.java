/*
 * Runs the fifth page of the guide: it deals the fourth common card, animates a betting round and
 * stops for the player's tap. After the tap it finishes the round, updates the pot and deals the
 * fifth card. Each step posts the next one on the control's handler, except the pause at
 * showAddButton, which continues only through the tap callback. Seat labels are reset at the start
 * and again before the fifth card. The page ends by asking the control to open page six.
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

public class GuideSceneLayer05 extends BaseLayer {
	private IGuideControl control = null;

	public GuideSceneLayer05(IGuideControl control) {
		super();
		this.control = control;
		this.control.getGuidePublicLayer().updatePage(5);
		this.control.setExitFlag(false);
		// Runs synchronously: resetNickName deals the fourth card at once, and only the later
		// steps are delayed.
		resetNickName();
	}

	private void resetNickName() {
		this.control.resetNickName();
		showFourthPoker();
	}

	private void showFourthPoker() {
		BPoker[] bPokers = new BPoker[] { new BPoker(11, 3) };
		PokerLogic.getIntance().startCommonCard(bPokers);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				HelpLayer.getIntance().showPokerType(
						GameControl.arr_cardype[7]);
				showPlayer01();
			}
		}, 1000);
	}

	private void showPlayer01() {
		try {
			PlayerLayer.getIntance().getHeadChild(1)
					.setNickName(SystemApplication.getCurrentApplication().getString(R.string.dialog_review_add_call));
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(1);
		// Each opponent step repeats one pattern: label the seat, highlight it, send its chips,
		// then post the next step 1200 ms later.
		control.getGuidePublicLayer().sendChip(1, 50, 100);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPlayer02();
			}
		}, 1200);
	}

	private void showPlayer02() {
		try {
			PlayerLayer.getIntance().getHeadChild(2)
					.setNickName(SystemApplication.getCurrentApplication().getString(R.string.dialog_review_call));
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(2);
		control.getGuidePublicLayer().sendChip(2, 50, 100);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showAddButton();
			}
		}, 1200);
	}

	private void showAddButton() {
		OperateLogic.getIntance().show(4, 0, 50, 100);
		control.getGuidePublicLayer().updateSide(0);
		control.getGuidePublicLayer().updateText(
				SystemApplication.getCurrentApplication().getString(
						R.string.newplayer_guide_tips_five));
		control.getGuidePublicLayer().updateArrawAndBoxPostion(
				SystemConsts.getDefaultX(417));
		control.getGuidePublicLayer().showArrow();
		control.setExitFlag(true);
		control.getGuidePublicLayer().showScreenPoint();
		// Nothing else is posted from here, so the chain waits until the tap callback fires and
		// does not go on without it.
		control.getGuidePublicLayer().setOnCallBack(new WawaCallBack() {

			@Override
			public void onCall() {
				// showSelfOperator turns exit off first, and the screen point is hidden only after
				// it returns.
				showSelfOperator();
				control.getGuidePublicLayer().hideScreenPoint();
			}
		});
	}

	// 自身加注100
	private void showSelfOperator() {
		// Clears the prompt state left by showAddButton before the player's own chips are sent.
		control.setExitFlag(false);
		control.getGuidePublicLayer().hideArrow();
		OperateLogic.getIntance().hide();

		try {
			PlayerLayer.getIntance().getHeadChild(0)
					.setNickName(SystemApplication.getCurrentApplication().getString(R.string.dialog_review_add_call));
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().sendChip(0, 100, 100);
		control.getGuidePublicLayer().updateSide(0);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPlayer011();
			}
		}, 1200);
	}

	private void showPlayer011() {
		try {
			PlayerLayer.getIntance().getHeadChild(1)
					.setNickName(SystemApplication.getCurrentApplication().getString(R.string.dialog_review_call));
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(1);
		control.getGuidePublicLayer().sendChip(1, 50, 100);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPlayer022();
			}
		}, 1200);
	}

	private void showPlayer022() {
		try {
			PlayerLayer.getIntance().getHeadChild(2)
					.setNickName(SystemApplication.getCurrentApplication().getString(R.string.dialog_review_call));
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(2);
		control.getGuidePublicLayer().sendChip(2, 50, 100);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPoolChip01();
			}
		}, 1200);
	}

	private void showPoolChip01() {
		// Worked number: the earlier pot of 12 plus the second arguments of this page's five
		// sendChip calls gives 12 + 50 + 50 + 100 + 50 + 50 = 312.
		String[] pot = { "312" };
		ChipLogic.getIntance().changeChipPool(pot);
		ChipLogic.getIntance().showPoolChild();

		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Labels are reset before the fifth card, so the call and raise texts from this
				// round are gone when the hand type shows.
				control.resetNickName();
				showFifthPoker();
			}
		}, 1000);
	}

	/**
	 * 跳转第五张牌
	 */
	public void showFifthPoker() {
		BPoker[] bPokers = new BPoker[] { new BPoker(11, 0) };
		PokerLogic.getIntance().startCommonCard(bPokers);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				HelpLayer.getIntance().showPokerType(
						GameControl.arr_cardype[3]);
				// No step re-enables exit after showSelfOperator, so the flag is still false when
				// page six opens.
				control.openGuideScene06();
			}
		}, 1000);

	}
}
