/*
 * Shows the king-sequence win. It dims the table, fades in the background image while growing it
 * from its centre over 300 ms, and then plays a seven-frame strip at the same point. 550 ms after
 * the strip ends, end() removes both children and restores the table. The anchor point depends on
 * the language code.
 */
package com.obreno.wawagame.gameview.logic.ui.win;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.FileSplitDrawable;
import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawagame.gameview.child.BaseChild;

public class KingSequenceAnim extends BaseAnim {
	
	private BaseChild child_bg;
	private FrameAnimationChild fac_textLight;
	/**
	 * Top-left x,y of both the background and the strip, reassigned on each show().
	 */
	private int[] winPoint = new int[]{266,12};

	@Override
	public void show() {
		
		if (LanguageSettingUtil.getLanguageCode(mContext) == 3) {
			
			// Language code 3 shifts the anchor by 3 pixels right and 3 down.
			winPoint = new int[]{269,15};

		}else {
			winPoint = new int[]{266,12};

		}
		showCoverAlpha();
		showAnim_bg();
	}
	
	private void showAnim_bg(){
		
		child_bg=new BaseChild(mContext, "win_king_sequence.png");
		final BaseChild child=child_bg;
		final int intPosX=SystemConsts.getDefaultX(winPoint[0]);
		final int intPosY=SystemConsts.getDefaultY(winPoint[1]);
		final int intWidth=child_bg.getWidth();
		final int intHeight=child_bg.getHeight();

		// Starting at zero scale lets the image grow from nothing; the width and height above were
		// read before this so onStep can centre it.
		child.scale(0, 0);
		getBottomCardBox().addChild(child_bg, intPosX, intPosY);
		
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				
				child.alphaTo(0, 255, 300, null);
				child.scaleTo1(0, 0, 1, 1, 300, new BaseChild.BAnimationListener() {
					
					@Override
					public void onStep(BaseChild target) {
						// Offsets by half the size still missing, so the image grows around a
						// fixed centre.
						child.updatePosition(
								intPosX + (intWidth - child.getWidth())/2, 
								intPosY + (intHeight - child.getHeight())/2);
					}
					
					@Override
					public void onStart(BaseChild target) {
						
					}
					
					@Override
					public void onEnd(BaseChild target) {
						child.updatePosition(intPosX,intPosY);
						// The strip starts only after the background has reached full size and
						// been snapped into place.
						showAnim_list(child);
					}
				});
			}
		});
	}

	private void showAnim_list(BaseChild child) {

		// The strip is 1 row of 7 frames at 150 ms each, about 1050 ms in all.
		final int length=7;//帧数
		final int winPointX=winPoint[0];
		final int winPointY=winPoint[1];
		
		FrameAnimationChild fac_me=new FrameAnimationChild(mContext);
		fac_textLight=fac_me;
		FileSplitDrawable d_me= new FileSplitDrawable(BitmapFileManager.createBitmapFile(mContext,
				"win_king_sequence_list.png"), true, ChildObject.SupportType.BOTH);
		d_me.setRowAndCol(1, length);
		fac_me.setBackground(d_me);
		fac_me.setPlayBoundary(new int[]{0,1,2,3,4,5,6});
		
		getBottomCardBox().addChild(fac_me, SystemConsts.getDefaultX(winPointX), SystemConsts.getDefaultY(winPointY));
		
		fac_me.setTimeArray(new int[]{150,150,150,150,150,150,150});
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
				// The 550 ms delay holds the last frame on screen before removal.
				ChildObject.submitToDrawThreadDelayed(new Runnable() {
					
					@Override
					public void run() {
						end();
					}
				}, 550);
			}
		});
		
		fac_me.start();
	}
	
	/**
	 * The strip and background are removed first, then the base class clears the backdrop and
	 * moves the card boxes back.
	 */
	protected void end(){
		getBottomCardBox().removeOneChild(fac_textLight);
		getBottomCardBox().removeOneChild(child_bg);
		super.end();
	};
}
