/*
 * Lets each guide page reach the shared guide layer and handler, allow or block exit, reset seat
 * nicknames, and open the next page or the closing dialogs.
 */
package com.gallania.texaspoker.guide;

import android.os.Handler;

import com.obreno.wawagame.gameview.BaseGamePaper;

public interface IGuideControl {

	/**
	 * 设置是否可退出
	 */
	void setExitFlag(boolean flag);

	/**
	 * 显示第一页逻辑
	 */
	void openGuideScene01();

	Handler getHandler();

	GuidePublicLayer getGuidePublicLayer();

	/**
	 * 下一页，第二页逻辑
	 */
	void openGuideScene02();

	/**
	 * 下一页，第三页逻辑
	 */
	void openGuideScene03();

	/**
	 * 下一页，第四页逻辑
	 */
	void openGuideScene04();

	void openGuideScene05();

	/**
	 * 重置昵称
	 */
	void resetNickName();

	/**
	 * 弹出对话框
	 */
	void showBackDialog();

	void openGuideScene06();

	void openGuideScene07();

	BaseGamePaper getGamePaper();

	void showEndDialog();
}
