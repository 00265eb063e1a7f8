/*
 * Third tutorial page, a scripted hand in which the seats act in turn. Construction sends two chip
 * stacks, zeroes the pool and, 1500 ms later, deals two hand cards and resets nicknames. After
 * 1000 ms more it shows the operation panel in guide mode with an arrow and tip text. A callback
 * registered on the shared guide layer then starts a chain of handler steps (selfOut, player01Out,
 * player02Out, spaced 1200, 1200 and 1000 ms). These steps set seat nicknames from
 * GameControl.arr_operate and call updateSide with 1 and then 2 before scene four opens.
 */
package com.gallania.texaspoker.guide;

import com.galvavio.game.SystemConsts;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.layer.BaseLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;

/**
 * 路人介绍
 * 
 * 
 */

public class GuideSceneLayer03 extends BaseLayer
{

	private IGuideControl control;

	public GuideSceneLayer03(IGuideControl control)
	{
		this.control = control;
		this.control.getGuidePublicLayer().updatePage(3);
		this.control.setExitFlag(false);
		this.control.getGuidePublicLayer().sendChip(1, 2, 300);
		this.control.getGuidePublicLayer().sendChip(2, 4, 900);
		// Here the pool is zeroed after the two sends, the reverse of scene one's order.
		ChipLogic.setAllPoolValue(0);
		this.control.getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				showPoker();
			}
		}, 1500L);

	}

	private void showPoker()
	{
		boolean[] hadCard =
		{ true, true, true, false, false };
		BPoker[] bPoker =
		{ new BPoker(11, 2), new BPoker(10, 3) };
		PokerLogic.getIntance().startDealCard(0, hadCard, bPoker);
		this.control.resetNickName();
		this.control.getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				showOperator();
			}
		}, 1000L);
	}

	private void showOperator()
	{
		OperateLogic.getIntance().setShow(true);
		OperateLogic.getIntance().setNewGuide(true, control.getGamePaper());
		OperateLogic.getIntance().show(1, 0, 4, 8);
		this.control.getGuidePublicLayer().showArrow();
		this.control.getGuidePublicLayer().setTextTipSize(25);
		this.control.getGuidePublicLayer().updateText(
				SystemApplication.getCurrentApplication().getString(R.string.newplayer_guide_tips_three),
				SystemConsts.getDefaultY(90));
		this.control.getGuidePublicLayer().hideLine();
		// Exit and the screen point are enabled only once the panel is shown. The callback below
		// turns exit off again while the chain runs.
		this.control.setExitFlag(true);
		this.control.getGuidePublicLayer().showScreenPoint();
		// This page sets no OnClickListener; the step forward comes from this guide-layer
		// callback.
		this.control.getGuidePublicLayer().setOnCallBack(new WawaCallBack()
		{

			@Override
			public void onCall()
			{
				control.getGuidePublicLayer().hideScreenPoint();
				control.setExitFlag(false);
				selfOut();

			}
		});
	}

	private void selfOut()
	{
		this.control.getGuidePublicLayer().hideArrow();
		OperateLogic.getIntance().hide();
		try
		{
			// Each nickname lookup is wrapped, so a failing seat lookup only prints a trace and
			// the chain still continues.
			PlayerLayer.getIntance().getHeadChild(0).setNickName(GameControl.arr_operate[1]);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		this.control.getGuidePublicLayer().sendChip(0, 4, 100);
		this.control.getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				player01Out();
			}
		}, 1200L);
	}

	private void player01Out()
	{
		try
		{
			// Seat 1 gets arr_operate[1], the same entry as seat 0, while seat 2 later gets
			// arr_operate[4].
			PlayerLayer.getIntance().getHeadChild(1).setNickName(GameControl.arr_operate[1]);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		this.control.getGuidePublicLayer().updateSide(1);
		this.control.getGuidePublicLayer().sendChip(1, 2, 100);
		this.control.getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				player02Out();
			}
		}, 1200L);
	}

	private void player02Out()
	{
		try
		{
			PlayerLayer.getIntance().getHeadChild(2).setNickName(GameControl.arr_operate[4]);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		this.control.getGuidePublicLayer().updateSide(2);
		this.control.getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The point is hidden before handing over to scene four, matching the other pages'
				// exit step.
				control.getGuidePublicLayer().hideScreenPoint();
				control.openGuideScene04();
			}
		}, 1000L);
	}

}
