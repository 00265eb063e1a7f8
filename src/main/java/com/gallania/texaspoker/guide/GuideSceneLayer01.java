/*
 * Builds the first tutorial page. Construction resets the pool, sends three chip stacks through
 * the shared guide layer, and queues a set of labelled pointer callouts onto the draw thread.
 * After 1800 ms a handler callback deals two hand cards, pauses, and then on the draw thread deals
 * five common cards and shows a card-type tip. About 1500 ms after that, isTouch is raised and the
 * screen point appears, so only from then on does a click hide the point and open scene two. Every
 * callout helper follows one pattern: an arrow bitmap (plain, mirrored or rotated), a stretched
 * box and black text, each placed at scaled base coordinates.
 */
package com.gallania.texaspoker.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapSplitDrawable;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.imgtool.BitmapStretchFactory;
import com.obreno.wawagame.gameview.layer.BaseLayer;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.PokerLogic;

/**
 * 初始桌面引导层
 * 
 */
public class GuideSceneLayer01 extends BaseLayer
{
	/**
	 * Text size for every callout label, passed through the same SystemConsts.getDefaultY call
	 * that scales the Y positions here.
	 */
	public static final int fontSize = SystemConsts.getDefaultY(20);
	private IGuideControl control;
	/**
	 * Gate for the click listener. It stays false until the last delayed step of showPoker sets
	 * it, so taps during dealing are ignored. It is written from a handler callback and read in
	 * the listener.
	 */
	private boolean isTouch = false;

	public GuideSceneLayer01(IGuideControl control)
	{
		this.control = control;
		this.control.getGuidePublicLayer().updatePageIndex(1);
		// Exit stays off while the intro animation runs and is switched back on together with
		// isTouch.
		this.control.setExitFlag(false);
		this.isTouch = false;
		// The pool value is set to zero before any chips are sent, so this page starts from an
		// empty pool.
		ChipLogic.setAllPoolValue(0);
		this.setOnClickListener(new OnClickListener()
		{
			@Override
			public boolean onClick(ChildObject child)
			{
				boolean result = false;
				// Before the page is armed the listener returns false, leaving the click
				// unconsumed.
				if (isTouch)
				{
					///////////////////////////////////////////////////////////
					// 点击下一步处理
					///////////////////////////////////////////////////////////
					GuideSceneLayer01.this.control.getGuidePublicLayer().hideScreenPoint();
					GuideSceneLayer01.this.control.openGuideScene02();
					result = true;
				}
				return result;
			}
		});
		GuideSceneLayer01.this.control.getGuidePublicLayer().sendChip(0, 0, 300);
		GuideSceneLayer01.this.control.getGuidePublicLayer().sendChip(1, 2, 800);
		GuideSceneLayer01.this.control.getGuidePublicLayer().sendChip(2, 4, 1300);
		// The callouts are queued right away, while the cards follow 1800 ms later via the
		// control's handler.
		this.showTipContent();
		this.control.getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				showPoker();
			}
		}, 1800L);
	}

	private void showTipContent()
	{
		// All eight callout groups are added inside one draw-thread task, so they appear together
		// rather than being added from the constructor's thread.
		ChildObject.submitToDrawThread(new Runnable()
		{
			@Override
			public void run()
			{
				showTotalPoint();
				showDDPoint();
				showSDPoint();
				showDPoint();
				showCashPoint();
				showPublicPokerPoint();
				showHandPokerPoint();
				showPokerTypePoint();
			}
		});
	}

	private void showPoker()
	{
		// Flags handed to startDealCard with first argument 0: the first three entries are true
		// and the last two are false.
		boolean[] hadCard =
		{ true, true, true, false, false };
		BPoker[] bPoker =
		{ new BPoker(8, 3), new BPoker(2, 2) };
		PokerLogic.getIntance().startDealCard(0, hadCard, bPoker);
		try
		{
			// Sleeps 50 ms on the handler's thread between the hand deal and queuing the common
			// cards. An interrupt is only printed, and the flow goes on.
			Thread.sleep(50L);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		HelpLayer.submitToDrawThread(new Runnable()
		{
			@Override
			public void run()
			{
				BPoker[] bPoker =
				{ new BPoker(4, 2), new BPoker(7, 3), new BPoker(2, 2), new BPoker(8, 0), new BPoker(8, 2) };
				PokerLogic.getIntance().startCommonCard(bPoker);
				HelpLayer.getIntance().addMyCardTip();
				// Index 3 into GameControl.arr_cardype is fixed, because this deal is scripted.
				HelpLayer.getIntance().showPokerType(GameControl.arr_cardype[3]);
				// Arms the page 1500 ms after the common cards, about 3350 ms after construction
				// (1800 + 50 + 1500 plus draw-thread delay). It sets isTouch, allows exit and
				// shows the point, which the click listener later hides.
				control.getHandler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						isTouch = true;
						control.setExitFlag(true);
						control.getGuidePublicLayer().showScreenPoint();
					}
				}, 1500L);
			}
		});

	}

	/**
	 * Total-pool callout: a mirrored arrow at (528,172), a 90×28 box to its left at (408,160) and
	 * the label at (435,168). All coordinates are base values scaled through SystemConsts.
	 */
	private void showTotalPoint()
	{
		BaseChild gan = new BaseChild(mContext);
		Bitmap bmp01 = getMirrorBitmap(mContext, "direct_point_public.png");
		BitmapSplitDrawable draw01 = new BitmapSplitDrawable(bmp01, true, ChildObject.SupportType.BOTH);
		gan.setBackground(draw01);
		addChild(gan, SystemConsts.getDefaultX(528), SystemConsts.getDefaultY(172));

		// The 90 and 28 are the box width and height, matching the boxWidth/boxHeight arguments
		// used in showPublicPokerPoint.
		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 5, 5, 90, 28, "direct_point_box.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild total = new BaseChild(mContext);
		total.setBackground(draw);
		addChild(total, SystemConsts.getDefaultX(408), SystemConsts.getDefaultY(160));
		TextChild totalText = new TextChild(mContext);
		totalText.setText(SystemApplication.getCurrentApplication().getString(R.string.total_pool));
		totalText.setTextColor(Color.BLACK);
		totalText.setTextSize(fontSize);
		this.addChild(totalText, SystemConsts.getDefaultX(435), SystemConsts.getDefaultY(168));
	}

	/**
	 * Big-blind callout with the 90°-rotated arrow and a 60-wide box. When the language code is 3,
	 * the label moves 20 right and 5 down, to (294,320) instead of (274,315).
	 */
	private void showDDPoint()
	{
		BaseChild gan = new BaseChild(mContext);
		Bitmap bmp01 = getRotate90Bitmap(mContext, "direct_point_public.png");
		BitmapSplitDrawable draw01 = new BitmapSplitDrawable(bmp01, true, ChildObject.SupportType.BOTH);
		gan.setBackground(draw01);
		addChild(gan, SystemConsts.getDefaultX(302), SystemConsts.getDefaultY(283));
		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 5, 5, 60, 28, "direct_point_box.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild total = new BaseChild(mContext);
		total.setBackground(draw);
		addChild(total, SystemConsts.getDefaultX(268), SystemConsts.getDefaultY(306));
		TextChild totalText = new TextChild(mContext);
		totalText.setText(SystemApplication.getCurrentApplication().getString(R.string.big_blind));
		totalText.setTextColor(Color.BLACK);
		totalText.setTextSize(fontSize);
		if (LanguageSettingUtil.getLanguageCode(this.mContext) == 3)
		{
			this.addChild(totalText, SystemConsts.getDefaultX(294), SystemConsts.getDefaultY(320));
		} else
		{
			this.addChild(totalText, SystemConsts.getDefaultX(274), SystemConsts.getDefaultY(315));
		}
	}

	/**
	 * Same layout as showDDPoint, shifted 10 left and about 131 lower (arrow at 292,415 vs
	 * 302,283). The label again moves +20 x and +5 y when the language code is 3.
	 */
	private void showSDPoint()
	{
		BaseChild gan = new BaseChild(mContext);
		Bitmap bmp01 = getRotate90Bitmap(mContext, "direct_point_public.png");
		BitmapSplitDrawable draw01 = new BitmapSplitDrawable(bmp01, true, ChildObject.SupportType.BOTH);
		gan.setBackground(draw01);
		addChild(gan, SystemConsts.getDefaultX(292), SystemConsts.getDefaultY(415));

		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 5, 5, 60, 28, "direct_point_box.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild total = new BaseChild(mContext);
		total.setBackground(draw);
		addChild(total, SystemConsts.getDefaultX(258), SystemConsts.getDefaultY(437));
		TextChild totalText = new TextChild(mContext);
		totalText.setText(SystemApplication.getCurrentApplication().getString(R.string.small_blind));
		totalText.setTextColor(Color.BLACK);
		totalText.setTextSize(fontSize);
		if (LanguageSettingUtil.getLanguageCode(this.mContext) == 3)
		{
			this.addChild(totalText, SystemConsts.getDefaultX(284), SystemConsts.getDefaultY(451));
		} else
		{
			this.addChild(totalText, SystemConsts.getDefaultX(264), SystemConsts.getDefaultY(446));
		}
	}

	/**
	 * Banker callout: a mirrored arrow with a narrower 50-wide box. The label has one position for
	 * all languages.
	 */
	private void showDPoint()
	{
		BaseChild gan = new BaseChild(mContext);
		Bitmap bmp01 = getMirrorBitmap(mContext, "direct_point_public.png");
		BitmapSplitDrawable draw01 = new BitmapSplitDrawable(bmp01, true, ChildObject.SupportType.BOTH);
		gan.setBackground(draw01);
		addChild(gan, SystemConsts.getDefaultX(482), SystemConsts.getDefaultY(482));

		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 5, 5, 50, 28, "direct_point_box.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild total = new BaseChild(mContext);
		total.setBackground(draw);
		addChild(total, SystemConsts.getDefaultX(424), SystemConsts.getDefaultY(469));
		TextChild totalText = new TextChild(mContext);
		totalText.setText(SystemApplication.getCurrentApplication().getString(R.string.banker));
		totalText.setTextColor(Color.BLACK);
		totalText.setTextSize(fontSize);
		addChild(totalText, SystemConsts.getDefaultX(437), SystemConsts.getDefaultY(480));
	}

	/**
	 * Take-chips callout: a mirrored arrow at (555,593) with an 80-wide box placed to its left.
	 */
	private void showCashPoint()
	{
		BaseChild gan = new BaseChild(mContext);
		Bitmap bmp01 = getMirrorBitmap(mContext, "direct_point_public.png");
		BitmapSplitDrawable draw01 = new BitmapSplitDrawable(bmp01, true, ChildObject.SupportType.BOTH);
		gan.setBackground(draw01);
		addChild(gan, SystemConsts.getDefaultX(555), SystemConsts.getDefaultY(593));
		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 5, 5, 80, 28, "direct_point_box.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild total = new BaseChild(mContext);
		total.setBackground(draw);
		addChild(total, SystemConsts.getDefaultX(438), SystemConsts.getDefaultY(580));
		TextChild totalText = new TextChild(mContext);
		totalText.setText(SystemApplication.getCurrentApplication().getString(R.string.take_chips));
		totalText.setTextColor(Color.BLACK);
		totalText.setTextSize(fontSize);
		addChild(totalText, SystemConsts.getDefaultX(445), SystemConsts.getDefaultY(585));
	}

	/**
	 * Public-cards callout. The arrow is loaded unflipped by name, so the box sits to its right at
	 * 933. Language code 3 gets a 90-wide box instead of 70, with the label 5 lower (337 vs 332).
	 */
	private void showPublicPokerPoint()
	{
		int boxWidth = 0;
		int boxHeight = 0;
		int posY = 0;
		if (LanguageSettingUtil.getLanguageCode(this.mContext) == 3)
		{
			boxWidth = 90;
			boxHeight = 28;
			posY = 337;
		} else
		{
			boxWidth = 70;
			boxHeight = 28;
			posY = 332;
		}

		BaseChild gan = new BaseChild(mContext, "direct_point_public.png");
		addChild(gan, SystemConsts.getDefaultX(910), SystemConsts.getDefaultY(339));
		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 5, 5, boxWidth, boxHeight,
				"direct_point_box.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild total = new BaseChild(mContext);
		total.setBackground(draw);
		addChild(total, SystemConsts.getDefaultX(933), SystemConsts.getDefaultY(327));

		TextChild totalText = new TextChild(mContext);
		totalText.setText(SystemApplication.getCurrentApplication().getString(R.string.public_pokers));
		totalText.setTextColor(Color.BLACK);
		totalText.setTextSize(fontSize);
		this.addChild(totalText, SystemConsts.getDefaultX(948), SystemConsts.getDefaultY(posY));
	}

	/**
	 * Hand-cards callout in the same right-pointing form. Language code 3 widens the box from 50
	 * to 80 and moves the label from y 524 to 529.
	 */
	private void showHandPokerPoint()
	{

		int boxWidth = 0;
		int boxHeight = 0;
		int posY = 0;
		if (LanguageSettingUtil.getLanguageCode(this.mContext) == 3)
		{
			boxWidth = 80;
			boxHeight = 28;
			posY = 529;
		} else
		{
			boxWidth = 50;
			boxHeight = 28;
			posY = 524;
		}

		BaseChild gan = new BaseChild(mContext, "direct_point_public.png");
		addChild(gan, SystemConsts.getDefaultX(802), SystemConsts.getDefaultY(530));

		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 5, 5, boxWidth, boxHeight, "direct_point_box.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild total = new BaseChild(mContext);
		total.setBackground(draw);
		addChild(total, SystemConsts.getDefaultX(826), SystemConsts.getDefaultY(517));

		TextChild totalText = new TextChild(mContext);
		totalText.setText(SystemApplication.getCurrentApplication().getString(R.string.hand_pokers));
		totalText.setTextColor(Color.BLACK);
		totalText.setTextSize(fontSize);
		this.addChild(totalText, SystemConsts.getDefaultX(838), SystemConsts.getDefaultY(posY));

	}

	/**
	 * Card-type callout. Language code 3 moves the whole group 50 right (startX 145 vs 95), and
	 * the box and label follow at startX+24 and startX+43. For example, with code 3 the arrow is
	 * at 145, the box at 169 and the label at 188, with the label at y 566 instead of 561.
	 */
	private void showPokerTypePoint()
	{
		int startX = 0, startY = 0, posY = 0;
		if (LanguageSettingUtil.getLanguageCode(this.mContext) == 3)
		{
			startX = 145;
			startY = 566;
			posY = 566;
		} else
		{
			startX = 95;
			startY = 566;
			posY = 561;
		}

		BaseChild gan = new BaseChild(mContext, "direct_point_public.png");
		addChild(gan, SystemConsts.getDefaultX(startX), SystemConsts.getDefaultY(startY));
		Bitmap bmp = BitmapStretchFactory.createStretchBitmap(mContext, 5, 5, 80, 28, "direct_point_box.png");
		BitmapSplitDrawable draw = new BitmapSplitDrawable(bmp, true, ChildObject.SupportType.BOTH);
		BaseChild total = new BaseChild(mContext);
		total.setBackground(draw);
		addChild(total, SystemConsts.getDefaultX(startX + 24), SystemConsts.getDefaultY(554));
		TextChild totalText = new TextChild(mContext);
		totalText.setText(SystemApplication.getCurrentApplication().getString(R.string.poker_cardtype_tip));
		totalText.setTextColor(Color.BLACK);
		totalText.setTextSize(fontSize);
		this.addChild(totalText, SystemConsts.getDefaultX(startX + 43), SystemConsts.getDefaultY(posY));
	}

	/**
	 * Flips the bitmap horizontally. Scaling x by -1 sends x to -x, and translating by the width
	 * brings the image back into 0..width; for width 40, a pixel at x=10 lands at 30. Each call
	 * returns a new bitmap built from the one BitmapFileManager returns.
	 */
	public Bitmap getMirrorBitmap(Context context, String bitmapName)
	{
		Bitmap btm_org = BitmapFileManager.getBitmap(mContext, bitmapName);
		Matrix matrix = new Matrix();
		matrix.postScale(-1f, 1f); // 镜像水平翻转
		matrix.postTranslate(btm_org.getWidth(), 0);

		int width = btm_org.getWidth();
		int height = btm_org.getHeight();

		return Bitmap.createBitmap(btm_org, 0, 0, width, height, matrix, true);
	}

	/**
	 * Rotates 90° about the origin. Bitmap.createBitmap shifts the rotated bounds back to the
	 * origin, so a 20×40 source gives a 40×20 result.
	 */
	public Bitmap getRotate90Bitmap(Context context, String bitmapName)
	{
		Bitmap btm_org = BitmapFileManager.getBitmap(mContext, bitmapName);
		Matrix matrix = new Matrix();
		matrix.postRotate(90f, 0, 0); // 旋转90度

		int width = btm_org.getWidth();
		int height = btm_org.getHeight();

		Bitmap dst = Bitmap.createBitmap(btm_org, 0, 0, width, height, matrix, true); // 第一个是原始位图，第二三个是取始点，第四五个是宽与高

		return dst;
	}
}
