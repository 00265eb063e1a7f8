/*
 * Plays the four-card win as a chain of callbacks. show() sets the text coordinates for the
 * language, dims the table, then starts the background pop-in and the role sprite together. The
 * role scales in, slides to its second point and plays four frames. Its frame end fades and slides
 * in the text, and the end of that slide starts a four-frame strip. 200 ms after the strip ends,
 * end() removes all four children. Every coordinate is a design-space value passed through
 * SystemConsts.getDefaultX/Y.
 */
package com.obreno.wawagame.gameview.logic.ui.win;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.FileSplitDrawable;
import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawagame.gameview.child.BaseChild;

public class FourCardAnim extends BaseAnim {
	
	/**
	 * Each of these four children is added to the bottom card box and removed in end();
	 * fac_textLight and child_text are only created late in the chain.
	 */
	private BaseChild child_bg;
	private FrameAnimationChild fac_textLight;
	private BaseChild child_text;
	private FrameAnimationChild fac_role;
	
	/**格式:
	 * x
	 * y
	 */
	private int[] winPoint = new int[]{320,150};
	/**
	 * Start x,y where the role scales in, then the x,y it slides to in startAnim_rolelist.
	 */
	private int[] rolePoint = new int[]{650, -120, 600, -10};
	/**
	 * Start x,y for the text fade-in, then the x,y the text slides to, where the list strip is
	 * also drawn.
	 */
	private int[] textPoint = new int[]{995,400,895,240};

	@Override
	public void show() {
		
		// Language code 3 uses a separate text layout: it starts at 497,400 and slides to 447,130.
		if (LanguageSettingUtil.getLanguageCode(mContext) == 3) {
			
			textPoint = new int[]{497,400,447,130};

		}else {
			// Resetting to the default on every call means an instance reused after a code-3 run
			// does not keep those coordinates.
			textPoint = new int[]{995,400,895,240};
		}
		
		showCoverAlpha();
		showAnim_bg();
		showAnim_rolelist();
	}
	
	private void showAnim_bg(){
		
		child_bg=new BaseChild(mContext, "win_fourcard_bg.png");
		final BaseChild child=child_bg;
		// The full-size width and height are read before scaling to zero, so onStep can keep the
		// image centred on its final box while it grows.
		final int intPosX=SystemConsts.getDefaultX(winPoint[0]);
		final int intPosY=SystemConsts.getDefaultY(winPoint[1]);
		final int intWidth=child_bg.getWidth();
		final int intHeight=child_bg.getHeight();

		// Scaling to zero before adding makes the first drawn frame empty, so the image grows from
		// nothing.
		child.scale(0, 0);
		getBottomCardBox().addChild(child_bg, intPosX, intPosY);
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				
				child.alphaTo(0, 255, 100, null);
				child.scaleTo1(0, 0, 1, 1, 100, new BaseChild.BAnimationListener() {
					
					@Override
					public void onStep(BaseChild target) {
						// This offsets the position by half the size still missing. For example,
						// with intWidth 200 and a current width of 100, x becomes intPosX + 50, so
						// the centre stays fixed.
						child.updatePosition(
								intPosX + (intWidth - child.getWidth())/2, 
								intPosY + (intHeight - child.getHeight())/2);
					}
					
					@Override
					public void onStart(BaseChild target) {
						
					}
					
					@Override
					public void onEnd(BaseChild target) {
						// Snaps to the exact target to remove any drift from the integer halving
						// during the steps.
						child_bg.updatePosition(intPosX,intPosY);
					}
				});
			}
		});
	}
	
	private void showAnim_rolelist(){
		
		// This must run first because it creates fac_role, whose size is read just below.
		addAnim_rolelist();

		final int intPosX=SystemConsts.getDefaultX(rolePoint[0]);
		final int intPosY=SystemConsts.getDefaultY(rolePoint[1]);
		final int intWidth=fac_role.getWidth();
		final int intHeight=fac_role.getHeight();
		
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				fac_role.alphaTo(0, 255, 100, null);//交给线程去处理动画效果
				fac_role.scaleTo(0, 0, 1, 1, 100, new AnimationListener() {
					
					@Override
					public void onStep() {
						fac_role.updatePosition(
								intPosX + (intWidth - fac_role.getWidth())/2, 
								intPosY + (intHeight - fac_role.getHeight())/2);
					}
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onEnd() {
						fac_role.updatePosition(intPosX,intPosY);
						// The slide starts only after the pop-in has reached full size.
						startAnim_rolelist();
					}
				});
			}
		});
	}
	
	private void startAnim_rolelist (){
		// With the default rolePoint this moves from (650,-120) to (600,-10) over 200 ms, then
		// plays the frames.
		fac_role.moveTo(SystemConsts.getDefaultX(rolePoint[2]), SystemConsts.getDefaultY(rolePoint[3]), 200, new AnimationListener() {
			
			@Override
			public void onStep() {
				
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onEnd() {
				fac_role.start();
			}
		});
	}
	
	private void addAnim_rolelist(){
		// The strip is split as 1 row by 4 columns; the play boundary and time array each list
		// four entries, so the frames last 4 × 150 = 600 ms.
		final int length=4;//帧数
		final int winPointX=rolePoint[0];
		final int winPointY=rolePoint[1];
		
		FrameAnimationChild fac_me=new FrameAnimationChild(mContext);
		fac_role=fac_me;
		FileSplitDrawable d_me= new FileSplitDrawable(BitmapFileManager.createBitmapFile(mContext,
				"win_fourcard_role.png"), true, ChildObject.SupportType.BOTH);
		d_me.setRowAndCol(1, length);
		fac_me.setBackground(d_me);
		fac_me.setPlayBoundary(new int[]{0,1,2,3});
		// The role is hidden until the alphaTo call in showAnim_rolelist fades it in.
		fac_me.setAlpha(0);
		getBottomCardBox().addChild(fac_me, SystemConsts.getDefaultX(winPointX), SystemConsts.getDefaultY(winPointY));
		
		fac_me.setTimeArray(new int[]{150,150,150,150});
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
				
				// The text only appears once the role's frames have finished.
				showAnim_text();
			}
		});
	}
	
	private void showAnim_text(){
		
		child_text=new BaseChild(mContext, "win_fourcard_text.png");
		final int intPosX=SystemConsts.getDefaultX(textPoint[0]);
		final int intPosY=SystemConsts.getDefaultY(textPoint[1]);
		// The text is hidden until the fade below, which runs over the same 200 ms as the slide.
		child_text.setAlpha(0);
		getBottomCardBox().addChild(child_text, intPosX, intPosY);

		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				child_text.alphaTo(0, 255, 200, null);
				child_text.moveTo1(SystemConsts.getDefaultX(textPoint[2]), SystemConsts.getDefaultY(textPoint[3]), 200, new BaseChild.BAnimationListener() {
					
					@Override
					public void onStep(BaseChild target) {
						
					}
					
					@Override
					public void onStart(BaseChild target) {
						
					}
					
					@Override
					public void onEnd(BaseChild target) {
						// The list strip starts only once the text is at its target point.
						showAnim_textlist();
					}
				});
			}
		});
	}
	private void showAnim_textlist() {

		final int length=4;//帧数
		// The strip uses the text's end point so it lines up over the text that just arrived
		// there.
		final int winPointX=textPoint[2];
		final int winPointY=textPoint[3];
		
		FrameAnimationChild fac_me=new FrameAnimationChild(mContext);
		fac_textLight=fac_me;
		FileSplitDrawable d_me= new FileSplitDrawable(BitmapFileManager.createBitmapFile(mContext,
				"win_fourcard_list.png"), true, ChildObject.SupportType.BOTH);
		d_me.setRowAndCol(1, length);
		fac_me.setBackground(d_me);
		fac_me.setPlayBoundary(new int[]{0,1,2,3});
		
		getBottomCardBox().addChild(fac_me, SystemConsts.getDefaultX(winPointX), SystemConsts.getDefaultY(winPointY));
		
		fac_me.setTimeArray(new int[]{150,150,150,150});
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
				// The 200 ms delay keeps the last frame on screen before everything is removed.
				ChildObject.submitToDrawThreadDelayed(new Runnable() {
					
					@Override
					public void run() {
						end();
					}
				}, 200);
			}
		});
		
		// Unlike the role strip, this one starts playing as soon as it is added.
		fac_me.start();
	}
	
	/**
	 * All four children are removed before super.end(), which takes down the backdrop and returns
	 * the card boxes to the poker layer.
	 */
	protected void end(){
		getBottomCardBox().removeOneChild(fac_textLight);
		getBottomCardBox().removeOneChild(child_bg);
		getBottomCardBox().removeOneChild(child_text);
		getBottomCardBox().removeOneChild(fac_role);
		super.end();
	};
}
