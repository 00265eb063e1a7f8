/*
 * Runs the last guide page. It shows the operation bar and tip text, sets the pot and reveals all
 * three seats' hole cards with hand-type labels. It then plays a one-entry win for seat 0 through
 * ChipLogic and finally asks the control for the end dialog. The steps are chained by postDelayed:
 * 500 + 2000 + 2000 = 4500 ms from construction to the dialog.
 */
package com.gallania.texaspoker.guide;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.layer.BaseLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;

public class GuideSceneLayer07 extends BaseLayer {
	private IGuideControl control = null;

	public GuideSceneLayer07(IGuideControl control) {
		super();
		this.control = control;
		this.control.getGuidePublicLayer().updatePage(7);
		this.control.getGuidePublicLayer().hideArrow();
		OperateLogic.getIntance().show(6, 0, 40, 80);
		int y = 50;
		// Language code 3 places the tip text at y 20 instead of 50.
		if (LanguageSettingUtil.getLanguageCode(mContext) == 3) {
			y = 20;
		}
		this.control.getGuidePublicLayer().updateText(
				SystemApplication.getCurrentApplication().getString(
						R.string.newplayer_guide_tips_seven),
				SystemConsts.getDefaultY(y));
		this.control.setExitFlag(false);
		getChip();
	}

	private void getChip() {
		String[] strPot = { "1500" };
		ChipLogic.getIntance().changeChipPool(strPot);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				control.getGuidePublicLayer().showScreenPoint();
				showHandCard();
			}
		}, 500);
	}

	private void showHandCard() {
		// Clears the table before the three seats' hole cards are dealt.
		PokerLogic.getIntance().removeAllCard();
		// 发本人牌
		BPoker[] pokerSelf = new BPoker[] { new BPoker(11, 2),
				new BPoker(10, 3) };
		PokerLogic.getIntance().showHoldCard(0, pokerSelf, null);
		// 发左手牌
		BPoker[] poker01 = new BPoker[] { new BPoker(4, 0), new BPoker(2, 3) };
		PokerLogic.getIntance().showHoldCard(1, poker01, null);
		// 发右牌1
		BPoker[] poker02 = new BPoker[] { new BPoker(1, 1), new BPoker(0, 3) };
		PokerLogic.getIntance().showHoldCard(2, poker02, null);
		// Labels reuse arr_cardype entries 3, 7 and 8, the entries shown earlier after the fifth
		// card, the fourth card and the first three common cards.
		try {
			PlayerLayer.getIntance().getHeadChild(0)
					.setNickName(GameControl.arr_cardype[3]);
			PlayerLayer.getIntance().getHeadChild(1)
					.setNickName(GameControl.arr_cardype[7]);
			PlayerLayer.getIntance().getHeadChild(2)
					.setNickName(GameControl.arr_cardype[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				int[] clientsides = new int[] { 0 };
				int[] winStakes = new int[] { 1500 };
				String[] potsIndexs = new String[] { "0" };
				String[] potStake = new String[] { "1500" };
				// Seat 0's two hole cards, then the common card (10, 2) from page four and the two
				// cards dealt on page five.
				byte[] pokers = new byte[] { new BPoker(11, 2).getByte(),
						new BPoker(10, 3).getByte(),
						new BPoker(10, 2).getByte(),
						new BPoker(11, 3).getByte(),
						new BPoker(11, 0).getByte() };
				byte[][] handcards = new byte[][] { pokers };
				int[] handCardTypes = new int[] { 7 };
				int[] userIds = new int[] { DataCenter.getUD().getValue(UD.INT_USER_ID) };
				int[] pullions = new int[] { 0 };
				String[] selfStake = { "500" };
				ChipLogic.getIntance().setNewGuide();
				ChipLogic.getIntance().winPots_ui(clientsides, winStakes,
						potsIndexs, potStake, handcards, handCardTypes, userIds,
						pullions, selfStake);
				showGuideEndDialog();
			}
		}, 2000);
	}

	private void showGuideEndDialog() {
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				control.showEndDialog();
			}
		}, 2000);
	}
}
