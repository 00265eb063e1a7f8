/*
 * Second tutorial page. It adds two focus images, puts the help layer into guide mode, shows its
 * card-type box, and sets page index 2 and the tip text in the shared guide layer. Clicks are
 * ignored until a 2500 ms handler callback sets isTouch, allows exit and shows the screen point.
 * The next click then clears the cards, the card-type box, chips and pool before opening scene
 * three.
 */
package com.gallania.texaspoker.guide;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.view.ChildObject;
import com.obreno.center.SystemApplication;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.layer.BaseLayer;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;

/**
 * 初始牌型引导层
 * 
 */
public class GuideSceneLayer02 extends BaseLayer
{

	private IGuideControl control;
	private boolean isTouch = false;

	public GuideSceneLayer02(IGuideControl guideControl)
	{
		// initView runs before control is assigned and touches only this layer and HelpLayer, so
		// it must not be changed to use control.
		this.initView();
		this.control = guideControl;
		this.control.getGuidePublicLayer().updatePageIndex(2);
		this.updateView();

		this.setOnClickListener(new OnClickListener()
		{

			@Override
			public boolean onClick(ChildObject child)
			{
				boolean result = false;
				if (isTouch)
				{
					///////////////////////////////////////////////////////////
					// 点击下一步处理
					///////////////////////////////////////////////////////////
					PokerLogic.getIntance().hideCommonCard();
					PokerLogic.getIntance().getChild_pokerCommon();
					PokerLogic.getIntance().removeAllCard();
					HelpLayer.getIntance().hideCardTypeBox();
					ChipLogic.getIntance().hideAllChipchild();
					ChipLogic.getIntance().hidePoolChild();
					HelpLayer.getIntance().resetCardType();
					control.getGuidePublicLayer().hideScreenPoint();
					control.openGuideScene03();
					result = true;
				}
				return result;
			}
		});

		this.control.getHandler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				isTouch = true;
				control.setExitFlag(true);
				control.getGuidePublicLayer().showScreenPoint();
			}
		}, 2500L);
		// Exit is turned off immediately; the delayed callback turns it back on 2500 ms later.
		this.control.setExitFlag(false);
	}

	private void initView()
	{
		// 焦点
		BaseChild foc = new BaseChild(this.mContext, "guide_pokers_focus.png");
		this.addChild(foc, SystemConsts.getDefaultX(595), SystemConsts.getDefaultY(245));
		// 焦点
		BaseChild focHand = new BaseChild(this.mContext, "guide_hand_poker_focus.png");
		this.addChild(focHand, SystemConsts.getDefaultX(680), SystemConsts.getDefaultY(445));
		HelpLayer.getIntance().setNewGuide(true);
		HelpLayer.getIntance().showCardTypeBox();

	}

	private void updateView()
	{
		this.control.getGuidePublicLayer().updateText(
				SystemApplication.getCurrentApplication().getString(R.string.newplayer_guide_tips_two));
	}
}
