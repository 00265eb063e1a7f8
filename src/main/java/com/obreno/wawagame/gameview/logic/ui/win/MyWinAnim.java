/*
 * Plays a single "my win" frame strip without calling showCoverAlpha. Because of that,
 * coverAlphaChild stays null and the base end() neither removes a backdrop nor moves card boxes.
 * The position comes from GameControl.tableModel. Language code 3 uses an 11-frame strip shifted
 * 80 pixels left; other languages use 12 frames. end() is posted to the draw thread as soon as the
 * strip finishes.
 */
package com.obreno.wawagame.gameview.logic.ui.win;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.FileSplitDrawable;
import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawagame.gameview.logic.GameControl;

/**
 * @类 说 明 : 我胜利的动画
 */
public class MyWinAnim extends BaseAnim {
	/**
	 * This strip is the only child this class adds, and end() removes it.
	 */
	private FrameAnimationChild fac_textLight;
	/**格式:
	 * x
	 * y
	 */
	private int[][] winMeAnimaPoint=new int[][]{ //桌子支持 2,5,9人桌
		new int[]{485,230},//9人桌
		new int[]{465,200},//5人桌
		new int[]{920,10},//2人桌
	};
	@Override
	public void show() {
		
		showAnim();
	}
	private void showAnim() {

		final int winPointX;
		final int winPointY;
		
		FrameAnimationChild fac_me=new FrameAnimationChild(mContext);
		fac_textLight=fac_me;
		FileSplitDrawable d_me= new FileSplitDrawable(BitmapFileManager.createBitmapFile(mContext,
				"list_winner_me.png"), true, ChildObject.SupportType.BOTH);
		
		// Language code 3 shifts every anchor 80 pixels left and uses the shorter strip.
		if (LanguageSettingUtil.getLanguageCode(mContext) == 3) {

			switch (GameControl.tableModel) {
			case 2:
				// For example, a 2-seat table under code 3 gives x = 920 − 80 = 840 and y = 10.
				winPointX=winMeAnimaPoint[2][0]-80;
				winPointY=winMeAnimaPoint[2][1];
				break;
			case 5:
				winPointX=winMeAnimaPoint[1][0]-80;
				winPointY=winMeAnimaPoint[1][1];
				break;
			case 9:
				winPointX=winMeAnimaPoint[0][0]-80;
				winPointY=winMeAnimaPoint[0][1];
				break;
			// Any other tableModel places the strip at 0,0.
			default:
				winPointX=0;
				winPointY=0;
				break;
			}
			// The strip is split into 11 columns, and the play boundary lists the same 11 frames.
			d_me.setRowAndCol(1, 11);
			fac_me.setBackground(d_me);
			fac_me.setPlayBoundary(new int[]{0,1,2,3,4,5,6,7,8,9,10});

		} else {
			
			switch (GameControl.tableModel) {
			case 2:
				winPointX=winMeAnimaPoint[2][0];
				winPointY=winMeAnimaPoint[2][1];
				break;
			case 5:
				winPointX=winMeAnimaPoint[1][0];
				winPointY=winMeAnimaPoint[1][1];
				break;
			case 9:
				winPointX=winMeAnimaPoint[0][0];
				winPointY=winMeAnimaPoint[0][1];
				break;
			default:
				winPointX=0;
				winPointY=0;
				break;
			}
			// The other languages split the image into 12 columns and play all 12.
			d_me.setRowAndCol(1, 12);
			fac_me.setBackground(d_me);
			fac_me.setPlayBoundary(new int[]{0,1,2,3,4,5,6,7,8,9,10,11});
		}
		
		getBottomCardBox().addChild(fac_me, SystemConsts.getDefaultX(winPointX), SystemConsts.getDefaultY(winPointY));
		// On 9-seat tables the strip is shrunk to 33/37, about 0.89 of its size.
		if (GameControl.tableModel == 9) {
            fac_me.scale(33f / 37, 33f / 37);
		}
		// There are twelve durations: eleven frames of 150 ms and a final frame held for 450 ms.
		fac_me.setTimeArray(new int[]{150,150,150,150,150,150,150,150,150,150,150,450});
		fac_me.setLoop(false);
		fac_me.setFramePlayListener(new FrameAnimationChild.OnFramePlayListener() {
			
			@Override
			public void onPlayStart() {
			}
			
			@Override
			public void onPlayStep(int index) {
			}
			
			@Override
			public void onPlayEnd() {
				// Unlike the other win animations, the removal is posted without a delay.
				ChildObject.submitToDrawThread(new Runnable() {
					
					@Override
					public void run() {
						end();
					}
				});
			}
		});
		
		fac_me.start();
	}
	
	/**
	 * Only the strip needs removing; super.end() does nothing further because coverAlphaChild was
	 * never set.
	 */
	protected void end(){
		getBottomCardBox().removeOneChild(fac_textLight);
		super.end();
	};
}
