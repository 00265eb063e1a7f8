/*
 * Runs the sixth page of the guide: both opponents bet, the player is prompted and taps, and then
 * all three seats go all in. The steps are chained by postDelayed calls on the control's handler.
 * The tap callback is the one point where the chain waits for the player. Exit is allowed only
 * during that wait. The page resets seat labels and asks the control to open page seven.
 */
package com.gallania.texaspoker.guide;

import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.layer.BaseLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;

public class GuideSceneLayer06 extends BaseLayer {
	private IGuideControl control = null;

	public GuideSceneLayer06(IGuideControl control) {
		super();
		this.control = control;
		this.control.getGuidePublicLayer().updatePage(6);
		this.control.setExitFlag(false);
		// The first step runs at once, with no opening delay like the earlier pages have.
		showPlayer01();
	}

	private void showPlayer01() {
		try {
			PlayerLayer.getIntance().getHeadChild(1)
					.setNickName(SystemApplication.getCurrentApplication().getString(R.string.dialog_review_add_call));
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(1);
		control.getGuidePublicLayer().sendChip(1, 50, 200);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPlayer022();
			}
		}, 1000);
	}

	private void showPlayer022() {
		try {
			PlayerLayer.getIntance().getHeadChild(2)
					.setNickName(SystemApplication.getCurrentApplication().getString(R.string.dialog_review_call));
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(2);
		control.getGuidePublicLayer().sendChip(2, 50, 200);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPlayerSelf();
			}
		}, 1200);
	}

	private void showPlayerSelf() {
		control.getGuidePublicLayer().showArrow();
		OperateLogic.getIntance().show(3, 0, 50, 396);
		control.getGuidePublicLayer().updateSide(0);
		control.getGuidePublicLayer().updateText(
				SystemApplication.getCurrentApplication().getString(
						R.string.newplayer_guide_tips_six));
		// Exit is allowed only while this tap is pending; showSelfAllIn turns it off again.
		control.setExitFlag(true);
		control.getGuidePublicLayer().showScreenPoint();
		control.getGuidePublicLayer().setOnCallBack(new WawaCallBack() {

			@Override
			public void onCall() {
				control.getGuidePublicLayer().hideScreenPoint();
				showSelfAllIn();
			}
		});

	}

	private void showSelfAllIn() {
		control.getGuidePublicLayer().hideArrow();
		OperateLogic.getIntance().hide();
		control.setExitFlag(false);
		// The page indicator moves to 7 already here, and GuideSceneLayer07 sets 7 again when it
		// is constructed.
		control.getGuidePublicLayer().updatePage(7);

		try {
			PlayerLayer.getIntance().getHeadChild(0).setNickName("All in");
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(0);
		control.getGuidePublicLayer().sendChip(0, 396, 200);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPlayer01AllIn();
			}
		}, 1000);
	}

	private void showPlayer01AllIn() {
		try {
			PlayerLayer.getIntance().getHeadChild(1).setNickName("All in");
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(1);
		// Worked number: each opponent already sent 50 on this page, and 50 + 346 = 396, the
		// amount sent for seat 0.
		control.getGuidePublicLayer().sendChip(1, 346, 200);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPlayer02AllIn();
			}
		}, 1000);
	}

	private void showPlayer02AllIn() {
		try {
			PlayerLayer.getIntance().getHeadChild(2).setNickName("All in");
		} catch (Exception e) {
			e.printStackTrace();
		}
		control.getGuidePublicLayer().updateSide(2);
		control.getGuidePublicLayer().sendChip(2, 346, 200);
		control.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Labels are reset before page seven, which writes its own hand-type labels onto
				// the seats.
				control.resetNickName();
				control.openGuideScene07();
			}
		}, 1000);
	}

}
