/*
 * Plays the lagenaria win at one fixed point, whatever the language. It dims the table and grows
 * the background from its centre over 300 ms. When that finishes, it starts two things together: a
 * cover image fading in over 1050 ms and a five-frame strip lasting 5 × 200 = 1000 ms. 850 ms
 * after the strip ends, end() removes all three images and restores the table.
 */
package com.obreno.wawagame.gameview.logic.ui.win;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.FileSplitDrawable;
import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.wawagame.gameview.child.BaseChild;

/**
 * @类 说 明 : 葫芦动画
 */
public class LagenariaAnim extends BaseAnim {
	
	private BaseChild child_bg;
	private FrameAnimationChild fac_textLight;
	/**
	 * A second image drawn over the background at the same point; end() removes it.
	 */
	private BaseChild coverChild;
	
	/**格式:
	 * x
	 * y
	 */
	private int[] winPoint = new int[]{270,45};

	@Override
	public void show() {
		
		showCoverAlpha();
		showAnim_bg();
	}
	
	private void showAnim_bg(){
		
		child_bg=new BaseChild(mContext, "win_lagenaria.png");
		final BaseChild child=child_bg;
		final int intPosX=SystemConsts.getDefaultX(winPoint[0]);
		final int intPosY=SystemConsts.getDefaultY(winPoint[1]);
		final int intWidth=child_bg.getWidth();
		final int intHeight=child_bg.getHeight();

		// Starting at zero scale lets onStep grow the image around its centre, using the full size
		// read above.
		child.scale(0, 0);
		getBottomCardBox().addChild(child_bg, intPosX, intPosY);
		
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				
				child.alphaTo(0, 255, 300, null);
				child.scaleTo1(0, 0, 1, 1, 300, new BaseChild.BAnimationListener() {
					
					@Override
					public void onStep(BaseChild target) {
						// Offsets by half the size still missing. For example, with intHeight 120
						// and a current height of 60, y becomes intPosY + 30.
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
						// Both are started from the same callback, so the cover fade and the strip
						// run at the same time.
						showAnim_cover();
						showAnim_list();
					}
				});
			}
		});
	}
	
	private void showAnim_cover(){
		
		coverChild=new BaseChild(mContext, "win_lagenaria_cover.png");
		final int intPosX=SystemConsts.getDefaultX(winPoint[0]);
		final int intPosY=SystemConsts.getDefaultY(winPoint[1]);
		// The cover is hidden until the fade below starts.
		coverChild.setAlpha(0);
		getBottomCardBox().addChild(coverChild, intPosX, intPosY);

		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				// At 1050 ms this fade lasts slightly longer than the 1000 ms strip.
				coverChild.alphaTo(0, 255, 1050, null);
			}
		});
	}
	
	private void showAnim_list() {

		// The strip is 1 row of 5 frames, each shown for 200 ms.
		final int length=5;//帧数
		final int winPointX=winPoint[0];
		final int winPointY=winPoint[1];
		
		FrameAnimationChild fac_me=new FrameAnimationChild(mContext);
		fac_textLight=fac_me;
		FileSplitDrawable d_me= new FileSplitDrawable(BitmapFileManager.createBitmapFile(mContext,
				"win_lagenaria_list.png"), true, ChildObject.SupportType.BOTH);
		d_me.setRowAndCol(1, length);
		fac_me.setBackground(d_me);
		fac_me.setPlayBoundary(new int[]{0,1,2,3,4});
		
		getBottomCardBox().addChild(fac_me, SystemConsts.getDefaultX(winPointX), SystemConsts.getDefaultY(winPointY));
		
		fac_me.setTimeArray(new int[]{200,200,200,200,200});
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
				// The 850 ms delay keeps the finished strip and cover on screen before removal.
				ChildObject.submitToDrawThreadDelayed(new Runnable() {
					
					@Override
					public void run() {
						end();
					}
				}, 850);
			}
		});
		
		fac_me.start();
	}
	
	/**
	 * The three children are removed, then super.end() undoes the backdrop and card-box move done
	 * by showCoverAlpha.
	 */
	protected void end(){
		getBottomCardBox().removeOneChild(fac_textLight);
		getBottomCardBox().removeOneChild(child_bg);
		getBottomCardBox().removeOneChild(coverChild);
		super.end();
	};
}
