/*
 * Lazily created singleton whose methods each build a fresh win animation of one kind and start it
 * with show(), keeping no reference to it; removeIntance drops the instance so the next
 * getInstance() makes a new one.
 */
package com.obreno.wawagame.gameview.logic.ui.win;

public class WinnerAnim {
	private static WinnerAnim instance;
	private WinnerAnim(){}
	public static WinnerAnim getInstance(){
		if (instance == null) {
			instance = new WinnerAnim();
		}
		return instance;
	}
	/**
	 * 清除单例
	 */
	public static void removeIntance(){
		instance=null;
	}
	public void showMyWinAnim(){
		MyWinAnim anim = new MyWinAnim();
		anim.show();
	}
	public void showKingSequenceAnim(){
		KingSequenceAnim anim = new KingSequenceAnim();
		anim.show();
	}
	public void showSameSequenceAnim(){
		SameSequenceAnim anim = new SameSequenceAnim();
		anim.show();
	}
	public void showFourCardAnim(){
		FourCardAnim anim = new FourCardAnim();
		anim.show();
	}
	public void showLagenariaAnim(){
		LagenariaAnim anim = new LagenariaAnim();
		anim.show();
	}
}
