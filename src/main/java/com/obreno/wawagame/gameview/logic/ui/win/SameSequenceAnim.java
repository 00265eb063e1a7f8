/*
 * Plays a win banner in two stages on the bottom card box, then removes both parts. First a
 * background image fades in while growing from its centre. Then a five-frame light sweep, cut from
 * one sprite strip, plays over it. show() picks the anchor point and calls showAnim_bg. That runs
 * the 300 ms intro and, from its onEnd callback, starts showAnim_list. The frame animation's end
 * listener schedules end() 850 ms later. Both children are kept in fields so end() can detach
 * them, and winPoint is shared so both stages use the same anchor.
 */
package com.obreno.wawagame.gameview.logic.ui.win;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.FileSplitDrawable;
import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.wawagame.gameview.child.BaseChild;

public class SameSequenceAnim extends BaseAnim {
	private FrameAnimationChild fac_textLight;// 文字发光动画
	private BaseChild child_bg;
	/**
	 * Anchor in design coordinates, passed through SystemConsts.getDefaultX/Y wherever it is used;
	 * show() overwrites it before either stage reads it.
	 */
	private int[] winPoint = { 352, 88 };

	@Override
	public void show() {
		// 显示位置
		if (LanguageSettingUtil.getLanguageCode(mContext) == 3) {
			winPoint = new int[] { 232, 98 };
		} else {
			winPoint = new int[] { 352, 88 };
		}

		showCoverAlpha();
		showAnim_bg();
	}

	private void showAnim_bg() {
		BaseChild child = new BaseChild(mContext, "win_same_sequence.png");
		child_bg = child;

		final int intPosX = SystemConsts.getDefaultX(winPoint[0]);
		final int intPosY = SystemConsts.getDefaultY(winPoint[1]);
		// Width and height are read before the scale to zero, so they hold the full size that the
		// step callback centres against.
		final int intWidth = child.getWidth();
		final int intHeight = child.getHeight();

		child.scale(0.0f, 0.0f);
		getBottomCardBox().addChild(child, intPosX, intPosY);

		ChildObject.submitToDrawThread(new Runnable() {
			@Override
			public void run() {
				child.alphaTo(0, 255, 300, null);

				child.scaleTo1(0.0f, 0.0f, 1f, 1f, 300,
						new BaseChild.BAnimationListener() {

							@Override
							public void onStep(BaseChild Child) {
								// 修正坐标
								child.updatePosition(intPosX
										+ (intWidth - child.getWidth())
										/ 2, intPosY
										+ (intHeight - child
												.getHeight()) / 2);
							}

							@Override
							public void onStart(BaseChild Child) {

							}

							@Override
							public void onEnd(BaseChild Child) {
								// 修正坐标
								child.updatePosition(intPosX, intPosY);
								showAnim_list();
							}
						});
			}
		});
	}

	private void showAnim_list() {
		int winPointX = winPoint[0];
		int winPointY = winPoint[1];
		/* * * * * * * * * * * * * * 创建发光帧动画 * * * * * * * * * * * * * */
		// 通过用来显示帧动画的组件类创建帧动画Drawable类
		final FrameAnimationChild fac_me = new FrameAnimationChild(mContext);
		fac_textLight = fac_me;
		// 文字光效果帧动画
		FileSplitDrawable d_me = new FileSplitDrawable(
				BitmapFileManager.createBitmapFile(mContext,
						"win_same_sequence_list.png"), true,
				ChildObject.SupportType.BOTH);
		// One row of five columns cuts the strip into five frames, matching the five boundary
		// entries and the five 150 ms intervals set below.
		d_me.setRowAndCol(1, 5);
		// 设置帧动画组件的背景
		fac_me.setBackground(d_me);
		// 通过组件的setPlayBoundary方法分段播放帧动画数据
		// 数组中第一个标志了播放的起始边界，而之后的数据分别标志了每段动画的结束边界。
		fac_me.setPlayBoundary(new int[] { 0, 1, 2, 3, 4 });

		// 将创建的帧动画组件加入到底部容器中
		getBottomCardBox()
				.addChild(
						fac_me,
						SystemConsts.getDefaultX(winPointX),
						SystemConsts.getDefaultY(winPointY));

		// 通过设置间隔时间组，指定帧动画各帧的播放间隔，这里设置成150ms
		fac_me.setTimeArray(new int[] { 150, 150, 150, 150, 150 });
		// 设置帧动画不循环播放
		fac_me.setLoop(false);
		// 为帧动画播放设置监听
		fac_me.setFramePlayListener(new FrameAnimationChild.OnFramePlayListener() {

			@Override
			public void onPlayStart() {
				// 在帧动画播放开始时触发
			}

			@Override
			public void onPlayStep(int step) {
				// 在帧动画播放每一个画面时触发

			}

			@Override
			public void onPlayEnd() {
				// 在帧动画播放结束时触发
				ChildObject.submitToDrawThreadDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs 850 ms after the last frame, so the finished banner stays on screen
						// for that long before both children are removed.
						end();
					}
				}, 850);

			}
		});

		fac_me.start();
	}

	@Override
	protected void end() {
		getBottomCardBox().removeOneChild(fac_textLight);
		getBottomCardBox().removeOneChild(child_bg);
		super.end();
	}
}
